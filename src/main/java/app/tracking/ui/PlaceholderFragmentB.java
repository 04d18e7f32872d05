/*
 * Fragment that fills the shared dialog_placeholder layout with either a list or an empty-state
 * message and icon. onCreateView binds the views to fields. showMessage and showList use those
 * fields, so they only work once the view exists, and both swallow any exception. showMessage sets
 * the caller's text and the bundled empty icon. It then lets the JSON from
 * AppUtils.getTeksIconJson replace the text with txt_15 and load the image from img_9 when those
 * keys exist.
 */
package app.tracking.ui;

import adapter.MultiViewAdapter;
import app.util2.AppUtils;
import co.zalnevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class PlaceholderFragmentB extends Fragment {

    public LinearLayout emptyContainer;

    public RecyclerView list;

    public TextView messageText;

    public ImageView placeholderImage;

    public ProgressBar progressBar;

    public final void showMessage(String message) {
        try {
            if(isAdded()) {
                this.emptyContainer.setVisibility(View.VISIBLE);
                this.messageText.setText(message);
                // The bundled icon is set first, so it still shows when the JSON is null or has no
                // img_9.
                this.placeholderImage.setImageResource(R.drawable.ic_tracking_empty);
            }
            // Overrides come after the defaults, so the JSON text and image win whenever their
            // keys are present.
            if(isAdded() && AppUtils.getTeksIconJson(getActivity()) != null){
                JSONObject _data = AppUtils.getTeksIconJson(getActivity());
                if(_data.has("txt_15")){
                    this.messageText.setText(_data.optString("txt_15"));
                }
                if(_data.has("img_9")){

                    // IMAGE LOADER
                    RequestCreator data = Picasso.get().load(_data.optString("img_9"));
                    // The same bundled icon is used as placeholder and error image, so a slow or
                    // failed load looks like the default.
                    data.placeholder(R.drawable.ic_tracking_empty);
                    data.error(R.drawable.ic_tracking_empty);
                    data.into(this.placeholderImage, null);
                }
            }
        }catch (Exception e){

        }
    }

    public final void showList(MultiViewAdapter adapter) {
        try {
            getActivity();
            // A vertical list that is not reversed; the layout manager gets a null context.
            this.list.setLayoutManager(new LinearLayoutManager(null, 1, false));
            this.list.setHasFixedSize(true);
            this.list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
        }
    }

    @Override
    public final View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view  = layoutInflater.inflate(R.layout.dialog_placeholder, viewGroup, false);
        this.progressBar     = (ProgressBar)  view.findViewById(R.id.placeholder_wait);
        this.list           = (RecyclerView)  view.findViewById(R.id.placeholder_list);
        this.emptyContainer = (LinearLayout)  view.findViewById(R.id.placeholder_no_data);
        this.messageText    = (TextView)      view.findViewById(R.id.txt_canceled);
        this.placeholderImage    = (ImageView)      view.findViewById(R.id.placeholder_ic_canceled);
        return view;
    }
}
