// Stand-in for LiteOrm's @Mapping annotation (litesuits-orm, not served); mapped fields are kept in the owner's row.
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.Relation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Mapping { Relation value(); }
