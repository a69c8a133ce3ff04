/*
 * Base of the entity models: an id with create, update and delete times, a Parcel layout that each
 * subclass extends by calling super first, and Gson JSON output. relatedConditions builds query
 * Conditions from a relation's key fields, and relate then attaches fetched models to the field
 * the relation names. Both reach fields by name through reflection, so those fields must be
 * public.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Relation;

/**
 * 模型
 * 所有模型的基类
 */
public class Model implements Parcelable {
    public String id;
    public Date create_time;
    public Date update_time;
    public Date delete_time;

    public Model() {
        super();
    }

    /**
     * Copies references, so both models share the same Date objects.
     */
    public Model(Model m) {
        this.id = m.id;
        this.create_time = m.create_time;
        this.update_time = m.update_time;
        this.delete_time = m.delete_time;
    }

    public Model(Parcel in) {
        this.id = in.readString();
        this.create_time = (Date) in.readSerializable();
        this.update_time = (Date) in.readSerializable();
        this.delete_time = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeSerializable(this.create_time);
        dest.writeSerializable(this.update_time);
        dest.writeSerializable(this.delete_time);
    }

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel source) {
            return new Model(source);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    /**
     * With two or more models, each model's key value under relatedAttributeName is collected into
     * one list condition; for example, two models whose attributeName fields hold a and b give
     * relatedAttributeName → [a, b]. A single model gives its own condition, and an empty list
     * gives the invalid one.
     */
    public static Conditions relatedConditions(ArrayList<Model> models, Relation relation) {
        if (models.size() >= 2) {
            Conditions cond = Conditions.build();
            ArrayList fks = new ArrayList<>();
            for (Model i : models) {
                fks.add(i.relatedCondition(relation).get(relation.relatedAttributeName));
            }
            cond.add(relation.relatedAttributeName, fks);
            return cond;
        } else if (models.size() == 1) {
            return models.get(0).relatedCondition(relation);
        } else {
            return Conditions.buildInvalid();
        }
    }

    /**
     * 关联条件
     */
    public Conditions relatedCondition(Relation relation) {
        // Looks up the public field named relation.attributeName. If it is missing or
        // inaccessible, the condition comes back empty; if it is null, the invalid condition that
        // matches nothing comes back.
        Conditions cond = Conditions.build();
        try {
            Class cls = this.getClass();
            Field idField = cls.getField(relation.attributeName);
            Object value = idField.get(this);
            if (value == null) {
                return Conditions.buildInvalid();
            }
            cond.add(relation.relatedAttributeName, value.toString());
        } catch (NoSuchFieldException e) {
            // nothing to do
        } catch (IllegalAccessException e1) {
            // nothing to do
        }
        return cond;
    }

    /**
     * 建立关联
     *
     * @param relation 关联
     * @param models 数据
     *
     */
    public void relate(Relation relation, ArrayList<Model> models) {
        try {
            Class cls = this.getClass();
            // 实体关联 id
            Field idField = cls.getField(relation.attributeName);
            // 实体关联模型
            Field associateField = cls.getField(relation.relationName);
            // Each candidate's relatedAttributeName field must hold a String, and it is compared
            // with this model's attributeName value. With granularity 1 the match is set directly,
            // so a later match replaces an earlier one; otherwise it is appended to the list
            // already in the relationName field, which must not be null. For example, with
            // attributeName room_id, relationName room and relatedAttributeName id, a Join whose
            // room_id is 7 gets the model whose id is 7.
            for (Model i : models) {
                Field fkField = i.getClass().getField(relation.relatedAttributeName);
                String fk = (String) fkField.get(i);
                if (fk != null && fk.equals(idField.get(this))) {
                    if (relation.granularity == 1) {
                        associateField.set(this, i);
                    } else {
                        ((ArrayList) associateField.get(this)).add(i);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            // nothing to do
        } catch (IllegalAccessException e1) {
            // nothing to do
        }
    }

    /**
     * Gson serializes the runtime class, so subclass fields and nested models are included.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
