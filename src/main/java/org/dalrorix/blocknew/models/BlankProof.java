/*
 * Holds a blank-proof entry: owner, proof category and goods ids, a quantity, and the nested
 * ProofCategory object. Parcelling goes base Model fields, three strings, the int quantity, then
 * the ProofCategory through its own parcel code. The Parcel constructor reads in that same order,
 * and CREATOR delegates to it.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 空白凭证
 */
public class BlankProof extends Model{


    public String customer_id;          // 拥有者 id
    
    public String proof_category_id;    // 凭证类型 id
    
    public String shopping_goods_id;    // 商品 id
    
    public int quantity;                // 凭证数量
    
    public ProofCategory proofCategory; // 凭证类型
    
    public BlankProof() {}
    
    public BlankProof(Parcel in) {
        super(in);
        customer_id = in.readString();
        proof_category_id = in.readString();
        shopping_goods_id = in.readString();
        quantity = in.readInt();
        // ProofCategory's class loader is needed to find its CREATOR. Because it is written last,
        // any new field must go at the same position on both sides.
        proofCategory = in.readParcelable(ProofCategory.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(proof_category_id);
        dest.writeString(shopping_goods_id);
        dest.writeInt(quantity);
        dest.writeParcelable(proofCategory, flags);
    }

    public static final Parcelable.Creator<BlankProof> CREATOR = new Parcelable.Creator<BlankProof>() {
        @Override
        public BlankProof createFromParcel(Parcel source) {
            return new BlankProof(source);
        }

        @Override
        public BlankProof[] newArray(int size) {
            return new BlankProof[size];
        }
    };
}
