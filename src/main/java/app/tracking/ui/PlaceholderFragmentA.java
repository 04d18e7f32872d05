/*
 * Fragment that shows either a list or an empty-state message inside the shared dialog_placeholder
 * layout. onCreateView binds the views to fields, and showMessage and showList use those fields,
 * so both need the view to exist first. Any exception in either method is swallowed, so a call on
 * a missing view just does nothing. showMessage first shows the caller's text. It then lets the
 * JSON from AppUtils.getTeksIconJson override that text with txt_14 and the image with img_8 when
 * those keys are present.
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

public class PlaceholderFragmentA extends Fragment {

    public LinearLayout emptyContainer;

    public RecyclerView list;

    public TextView messageText;

    public ImageView placeholderImage;

    public ProgressBar progressBar;

    public final  void showMessage(String message){
        try {
            if(isAdded()) {
                this.emptyContainer.setVisibility(View.VISIBLE);
                this.messageText.setText(message);
            }
            // This runs after the default text is set, so a JSON value wins over the caller's
            // message; when the lookup returns null, the caller's message stays.
            if(isAdded() && AppUtils.getTeksIconJson(getActivity()) != null){
                JSONObject _data = AppUtils.getTeksIconJson(getActivity());
                if(_data.has("txt_14")){
                    this.messageText.setText(_data.optString("txt_14"));
                }
                if(_data.has("img_8")){

                    // IMAGE LOADER
                    RequestCreator data = Picasso.get().load(_data.optString("img_8"));
                    // The bundled tracking icon shows while the remote image loads and stays in
                    // place if loading fails.
                    data.placeholder(R.drawable.ic_tracking);
                    data.error(R.drawable.ic_tracking);
                    data.into(this.placeholderImage, null);
                }
            }
        }catch (Exception e){

        }
    }

    public final void showList(MultiViewAdapter adapter) {
        try {
            getActivity();
            // Orientation 1 is vertical, not reversed; the context argument is passed as null.
            this.list.setLayoutManager(new LinearLayoutManager(null, 1, false));
            this.list.setHasFixedSize(true);
            this.list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dialog_placeholder, viewGroup, false);
        this.progressBar     = (ProgressBar)  view.findViewById(R.id.placeholder_wait);
        this.list           = (RecyclerView)  view.findViewById(R.id.placeholder_list);
        this.emptyContainer = (LinearLayout)  view.findViewById(R.id.placeholder_no_data);
        this.messageText    = (TextView)      view.findViewById(R.id.txt_canceled);
        this.placeholderImage    = (ImageView)      view.findViewById(R.id.placeholder_ic_canceled);
        return view;
    }
}
