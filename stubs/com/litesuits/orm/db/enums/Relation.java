// Stand-in for LiteOrm's Relation (litesuits-orm, not served).
package com.litesuits.orm.db.enums;

public enum Relation { ManyToMany, OneToMany, ManyToOne, OneToOne }
