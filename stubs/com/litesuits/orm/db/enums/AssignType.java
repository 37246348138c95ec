// Stand-in for LiteOrm's AssignType (litesuits-orm, not served).
package com.litesuits.orm.db.enums;

public enum AssignType { BY_MYSELF, AUTO_INCREMENT }
