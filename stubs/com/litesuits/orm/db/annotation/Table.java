// Stand-in for LiteOrm's @Table annotation (litesuits-orm, not served).
package com.litesuits.orm.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Table { String value(); }
