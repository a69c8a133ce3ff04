/*
 * Parcelable reply from saving an item to the cart, holding the cart id, a goods count and a
 * success flag with a message. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, after the base Model data.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GoodsCartResult extends Model {
    //保存产品是的返回字段
    public String cart_id;
    /**
     * Posted by GoodsCartManager.AddGoodsCart as the new cart count.
     */
    public int goods_kind;
    /**
     * GoodsCartManager treats "1" as saved and "0" as refused, showing message.
     */
    public String success;
    public String message;
    public GoodsCartResult() {
    }

    public GoodsCartResult(Parcel in) {
        super(in);
        cart_id = in.readString();
        goods_kind = in.readInt();
        success = in.readString();
        message = in.readString();
    }

    public static final Parcelable.Creator<GoodsCartResult> CREATOR = new Parcelable.Creator<GoodsCartResult>() {
        @Override
        public GoodsCartResult createFromParcel(Parcel in) {
            return new GoodsCartResult(in);
        }

        @Override
        public GoodsCartResult[] newArray(int size) {
            return new GoodsCartResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cart_id);
        dest.writeInt(goods_kind);
        dest.writeString(success);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        return "id: " + id + ", cart_id: " + cart_id + ", goods_kind: " + goods_kind + ", success: " + success + ", message: " + message;
    }
}
