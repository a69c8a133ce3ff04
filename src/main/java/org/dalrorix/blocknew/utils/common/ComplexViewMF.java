/*
 * Builds the item views for a marquee: each ComplexItemEntity becomes an inflated complex_view
 * layout. Its icon is chosen by the entity's type and its text is the entity's content.
 */
package org.dalrorix.blocknew.utils.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.ComplexItemEntity;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {
    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
        // Inflating with a null parent means the root's layout_* attributes are not applied during
        // inflation.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.complex_view, null);
        ImageView image = (ImageView) mView.findViewById(R.id.image_view);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        // Types 1 and 2 set different icons; any other type keeps whatever image the layout
        // declares.
        switch (data.getType()) {
            case 1:
                image.setImageResource(R.drawable.rc_announce);
                break;
            case 2:
                image.setImageResource(R.drawable.lingdang);
                break;
        }
        tv_content.setText(data.getContent());
        return mView;
    }
}
