/*
 * Combines proof categories with the current user's blank proof quantities into one list item per
 * category. query_new fetches one page of ProofCategory rows, then, inside flatMap, the current
 * user's BlankProof rows, and joins the two in memory by category id. The Parcel constructor and
 * writeToParcel share one field order after Model's fields.
 */
package org.dalrorix.blocknew.localmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.BlankProof;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.ProofCategory;

public class ProofListData extends Model {

    public String image;
    public String title;
    public String subtitle;
    public String shopping_goods_id;//产品id
    public String customer_id;
    public int quantity;

    public ProofListData() {

    }

    /**
     * Reads in writeToParcel's order after Model's fields, with quantity last as an int.
     */
    public ProofListData(Parcel in) {
        super(in);
        this.image = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.shopping_goods_id = in.readString();
        this.customer_id = in.readString();
        this.quantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.shopping_goods_id);
        dest.writeString(this.customer_id);
        dest.writeInt(this.quantity);
    }

    public static final Parcelable.Creator<ProofListData> CREATOR = new Parcelable.Creator<ProofListData>() {
        @Override
        public ProofListData createFromParcel(Parcel source) {
            return new ProofListData(source);
        }

        @Override
        public ProofListData[] newArray(int size) {
            return new ProofListData[size];
        }
    };

    /**
     * Pages hold 20 categories each, newest create_time first: page 0 starts at offset 0, page 2
     * at offset 40, covering items 41 to 60. The BlankProof query runs only after the category
     * page arrives, because it is issued inside flatMap.
     */
    public static Observable<ArrayList<ProofListData>> query_new(int page) {
        return BlockNewApi.getInstance().query_new(ProofCategory.class, Conditions.build(), Filters.build(page * 20, 20, "create_time desc"))
                .flatMap(proofCategories -> {
                    Conditions conditions = Conditions.build("customer_id", BlockNewApi.getMeId());
                    ArrayList<String> ids = new ArrayList<>();
                    for (ProofCategory category : proofCategories) {
                        ids.add(category.id);
                    }
                    return BlockNewApi.getInstance().query_custom(BlankProof.class, conditions).map(blankProofs -> {
                        ArrayList<ProofListData> listDatas = new ArrayList<>();
                        for (ProofCategory category : proofCategories) {
                            ProofListData listData = new ProofListData();
                            // The id comes from the category, so list items share ids with
                            // ProofCategory rows rather than BlankProof rows.
                            listData.id = category.id;
                            listData.image = category.image;
                            listData.title = category.title;
                            listData.subtitle = category.subtitle;
                            listData.shopping_goods_id = category.shopping_goods_id;
                            listData.customer_id = BlockNewApi.getMeId();
                            // A category with no matching BlankProof keeps quantity 0; if several
                            // match, the last one in the list wins.
                            for (BlankProof blankProof : blankProofs) {
                                if (category.id.equals(blankProof.proof_category_id)) {
                                    listData.quantity = blankProof.quantity;
                                }
                            }
                            listDatas.add(listData);
                        }
                        return listDatas;
                    });
                });
    }
}
