// Stand-in for LiteOrm's @Unique annotation (litesuits-orm, not served).
package com.litesuits.orm.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Unique {}
