/*
 * Collects the Relation entries that describe how one model links to others. Every chainable
 * method adds through relatedWith and returns the same Schema. belongsTo and polymorph add single
 * relations (granularity 1) matched on the related class's id. hasMany adds a many relation
 * (granularity 0) matched on this model's id, ordered by create_time descending. Relations
 * accumulate in insertion order, and duplicates are not checked.
 */
package org.dalrorix.blocknew.dao;

import java.util.ArrayList;

public class Schema {

    private String mClassName;
    private Class mClas;
    private ArrayList<Relation> mRelations;


    public Schema(String className, Class clas) {
        mClassName = className;
        mClas = clas;
        mRelations = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made through it alter this Schema's relations.
     */
    public ArrayList<Relation> getRelations() {
        return mRelations;
    }

    public Schema relatedWith(String relationName, Class relatedClass, String relatedAttributeName, String attributeName, Integer granularity, String order) {
        Relation relation = new Relation();
        relation.relationName = relationName;
        relation.relatedClass = relatedClass;
        relation.relatedAttributeName = relatedAttributeName;
        relation.attributeName = attributeName;
        relation.granularity = granularity;
        relation.order = order;
        mRelations.add(relation);
        return this;
    }

    public Schema belongsTo(Class relatedClass, String attributeName, String relationName) {
        Schema schema = relatedWith(relationName, relatedClass, "id", attributeName, 1, null);
        return schema;
    }

    public Schema belongsTo(Class relatedClass) {
        // For a related class named Coin, this gives relationName "coin" and attributeName
        // "coin_id".
        String relationName = relatedClass.getSimpleName().toLowerCase();
        String attributeName = relatedClass.getSimpleName().toLowerCase() + "_id";
        return belongsTo(relatedClass, attributeName, relationName);
    }

    public Schema polymorph(Class relatedClass, String relationName) {
        // The local key is always entity_id rather than a name derived from the related class.
        Schema schema = relatedWith(relationName, relatedClass, "id", "entity_id", 1, null);
        return schema;
    }

    public Schema hasMany(Class relatedClass) {
        // For new Schema("Wallet", …).hasMany(Coin.class) this gives relationName "coins",
        // relatedAttributeName "wallet_id" and attributeName "id". The key comes from the
        // className string, not from the stored class.
        String relationName = relatedClass.getSimpleName().toLowerCase() + "s";
        String attributeName = mClassName.toLowerCase() + "_id";
        return relatedWith(relationName, relatedClass, attributeName, "id", 0,
                "create_time DESC");
    }

}
