/*
 * Plain holder describing one link from a model to a related model: the joining field on each
 * side, granularity, sort order and related class. Schema.relatedWith fills every field. The
 * three-argument constructor sets only the three names and leaves granularity, order and
 * relatedClass null.
 */
package org.dalrorix.blocknew.dao;

public class Relation {
    /**
     * 关联名称
     */
    public String relationName;
    /**
     * 本表中用于关联的字段名
     */
    public String attributeName;
    /**
     * 被关联表中用于关联的字段名
     */
    public String relatedAttributeName;
    /**
     * 关联粒度：1 为单个，0 为多个
     */
    public Integer granularity;
    /**
     * 相关联表的排序规则
     */
    public String order;
    public Class relatedClass;

    public Relation(String relationName, String attributeName,
                    String relatedAttributeName) {
        this.relationName = relationName;
        this.attributeName = attributeName;
        this.relatedAttributeName = relatedAttributeName;
    }

    public Relation() {
    }
}
