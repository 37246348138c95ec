// Stand-in for LiteOrm's @Ignore annotation (litesuits-orm, not served).
package com.litesuits.orm.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Ignore {}
