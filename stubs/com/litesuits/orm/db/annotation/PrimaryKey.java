// Stand-in for LiteOrm's @PrimaryKey annotation (litesuits-orm, not served).
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.AssignType;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface PrimaryKey { AssignType value(); }
