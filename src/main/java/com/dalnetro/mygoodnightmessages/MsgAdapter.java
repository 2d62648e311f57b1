/*
 * Feeds a list of MessageSelectView models to an Android list or grid, drawing one image per row.
 * Each row's picture is found at run time by turning the model's category into a drawable field
 * name through reflection. The picture is decoded at reduced size on every getView call. setItems
 * swaps the backing list but does not notify observers by itself.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.List;

public class MsgAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null. Every accessor below treats null as an empty list.
     */
    private List<MessageSelectView> mViews;
   
    public MsgAdapter(Context context, List<MessageSelectView> things) {
        mContext = context;
        mViews = things;
    }
   
    public void setItems(List<MessageSelectView> things) {
        // Only replaces the reference. The view refreshes only once the caller triggers a
        // data-change notification.
        mViews = things;
    }
   
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called for it.
        return mViews != null ? mViews.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mViews != null ? mViews.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's hashCode, so two equal models report the same id.
        return mViews != null ? mViews.get(position).hashCode() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View msgView = convertView;
        // Inflates a layout only when there is no recycled row. Reused rows keep their old view
        // tree and only get a new bitmap below.
        if(msgView == null) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            msgView = inflater.inflate(R.layout.select_msg_category, parent, false);
        }
       
        MessageSelectView model = (MessageSelectView) getItem(position);
        
        // The id is namText, but the view is cast to ImageView. The layout must give that id to an
        // image view, or the cast throws.
        ImageView image = (ImageView) msgView.findViewById(R.id.namText);
        
        int drawId = 0;
 	    
        try {
 	    	// Finds the drawable by field name. A category of "x-y" needs R.drawable.x_yimg, since
 	    	// no resource name holds a '-'. If that field is missing, drawId stays 0 and the
 	    	// exception is only printed.
 	    	Field imgField = R.drawable.class.getField(model.category.replace('-', '_')+"img");
 	    	drawId = imgField.getInt(null);
         }
         catch(Exception e){
        	 e.printStackTrace();
         }
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Asks the decoder for a subsampled bitmap rather than the full-size resource, to cut
        // memory per row.
        options.inSampleSize = 3;
        options.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
        		drawId,
        		options);
    
        // A new bitmap is decoded and set on every getView call, including for recycled rows.
        image.setImageBitmap(bm);
        return msgView;
    }
}
