/*
 * Renders a feed of QuestionResponse items in a RecyclerView, choosing one of six card kinds from
 * each item's index: a web page, a blank spacer, a section with a nested list, an image slider, a
 * title, or a detail card with up to four choice slots. getItemViewType passes the index to
 * onCreateViewHolder, which inflates the layout and stores the looked-up views in the matching
 * holder. onBindViewHolder then dispatches on the holder's class and reads the item again by
 * position. Margins are stored in dp on the item and scaled by the fragment's density, and colors
 * arrive as strings for Color.parseColor. Click and touch listeners receive this adapter together
 * with the item or its position.
 */
package app.home;

import co.zalnevex.R;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.ActionClickListener;
import app.deeplink.DeepLinkWebViewClient;
import app.tagged.TaggedHolder;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.ui.timer.SlideItem;
import app.util3.AppHelper;

import app.views.ViewUtils;

import co.zalnevex.GetDomainName;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

public final class FeedAdapter extends RecyclerView.Adapter
{
    /**
     * Host activity, passed on to each nested TransactionAdapter and read for display density when
     * sizing web cards.
     */
    public final FragmentActivity fragmentManager;
    public final ExploreFragment fragment;
    /**
     * Raw list whose elements are cast to QuestionResponse by position on every call; the adapter
     * holds the caller's reference rather than a copy.
     */
    public final ArrayList items;

    public FeedAdapter(
            ExploreFragment fragment,
            FragmentActivity fragmentManager,
            ArrayList items) {
        this.fragment       = fragment;
        this.items          = items;
        this.fragmentManager = fragmentManager;
    }

    /**
     * An item's index doubles as its view type, so the values stored there must match the branches
     * in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return ((QuestionResponse)items.get(position)).index;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps view types to layouts: 5 web page, 7 spacer, 2, 3, 4, 6 and 8 section, 1 slider, 9
     * title, 10 detail. Any other type returns null, so every item index must be one of these
     * values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;

        if( viewType == 5 )
        {
            view = ViewUtils.inflate(parent, R.layout.card_webview, parent, false);
            final WebViewHolder2 holder = new WebViewHolder2( view );
            holder.webView = (WebView)view.findViewById(R.id.wvFeed);
            return holder;
        }
        else if( viewType == 7 )
        {
            view = ViewUtils.inflate(parent, R.layout.card_empty_space, parent, false);
            return new EmptyHolder( view );
        }
        else if( viewType == 6 || viewType == 8 || viewType == 2 || viewType == 3 || viewType == 4 )
        {
            view = ViewUtils.inflate(parent, R.layout.card_section, parent, false);
            final SectionHolder holder = new SectionHolder( view );
            return holder;
        }
        else if( viewType == 1 )
        {
            view = ViewUtils.inflate(parent, R.layout.card_slider, parent, false );
            final SliderHolder holder = new SliderHolder( view );
            holder.slider = (SliderLayout) view.findViewById(R.id.slider);
            return holder;
        }
        else if( viewType == 9 )
        {
            view = ViewUtils.inflate( parent, R.layout.card_title, parent, false );
            final TitleViewHolder holder = new TitleViewHolder( view );
            holder.titleLabel = (TextView)view.findViewById(R.id.title);
            return holder;
        }
        else if( viewType == 10 )
        {
            view = ViewUtils.inflate( parent, R.layout.card_detailitem, parent, false );
            final DetailViewHolder2 holder = new DetailViewHolder2( view );
            holder.photoCard       = (CardView)view.findViewById(R.id.cvPhotoM);
            holder.titleView       = (TextView)view.findViewById(R.id.tvTitle);
            holder.subtitleView    = (TextView)view.findViewById(R.id.tvDesc);
            holder.inputField      = (EditText)view.findViewById(R.id.tvMsg);
            holder.infoCard        = (CardView)view.findViewById(R.id.cvDetail1);
            holder.actionCard      = (CardView)view.findViewById(R.id.cvDetail2);
            holder.shareCard       = (CardView)view.findViewById(R.id.cvDetail3);
            holder.reviewCard      = (CardView)view.findViewById(R.id.cvDetail4);
            holder.dateView        = (TextView)view.findViewById(R.id.tvDate);
            holder.statusView      = (TextView)view.findViewById(R.id.tvOStatus);
            holder.countView       = (TextView)view.findViewById(R.id.tvId);
            holder.badgeView       = (TextView)view.findViewById(R.id.tvPoint);
            holder.priceView       = (TextView)view.findViewById(R.id.tvPrice);
            holder.stockView       = (TextView)view.findViewById(R.id.tvStock);
            holder.weightView      = (TextView)view.findViewById(R.id.tvExWeight);
            holder.noteView        = (TextView)view.findViewById(R.id.tvNote2);

            return holder;
        }
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, and rereads the item at
     * position for each field it sets.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        BaseHolder viewHolder = (BaseHolder)holder;

        if( viewHolder instanceof SliderHolder )
        {
            try
            {
                // Margins come from the item in dp: height sets the bottom margin and width the
                // top. Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 5 dp at
                // density 1.5 gives 7.5 + 0.5 = 8 px.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((SliderHolder) viewHolder).slider.getLayoutParams();
                layoutParams.bottomMargin = (int) ((float) ((QuestionResponse) items.get(position)).height * fragment.density + 0.5f);
                layoutParams.topMargin    = (int) ((float) ((QuestionResponse) items.get(position)).width * fragment.density + 0.5f);
                ((SliderHolder) viewHolder).slider.setLayoutParams(layoutParams);
            }
            catch( Exception exception ) {
                // A layout failure is reported and binding goes on to build the slides.
                AppHelper.reportError( fragment.getActivity(), exception,null );
            }
            try
            {
                final ArrayList choices = ((QuestionResponse)items.get( position )).choices;
                ((SliderHolder) viewHolder).slider.removeAllSliders();
                for( int i = 0; i < choices.size(); i++ ) {
                    // One DefaultSliderView is built per choice, each read as a SlideItem,
                    // center-cropped, with the fragment as its click listener.
                    final BaseSliderView sliderView = new DefaultSliderView(fragment.getActivity());
                    sliderView.image(((SlideItem) ((QuestionResponse) items.get( position )).choices.get(i)).imageUrl).
                            setScaleType(BaseSliderView.ScaleType.CenterCrop).
                            setOnSliderClickListener(fragment);
                    // A fresh bundle per slide stores the slide's target under the key tujuan and
                    // its type under tipe, so the click listener can read them from the slider
                    // view.
                    sliderView.bundle(new Bundle());
                    sliderView.getBundle().putString("tujuan", ((SlideItem) ((QuestionResponse) items.get( position)).choices.get(i)).target);
                    sliderView.getBundle().putString("tipe",((SlideItem) ((QuestionResponse) items.get( position )).choices.get(i)).type);
                    ((SliderHolder) viewHolder).slider.addSlider(sliderView);
                }
            }
            catch (Exception exception)
            {
                // A failure while building slides is reported instead of thrown, so the rest of
                // the feed still shows.
                AppHelper.reportError(fragment.getActivity(), exception,null);
            }
        }
        else if( viewHolder instanceof SectionHolder )
        {
            // Section index 8 takes its margins from optional fields and shows the more button;
            // every other section uses height and width like the slider.
            final int index = ((QuestionResponse)items.get( position )).index;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((SectionHolder)viewHolder).container.getLayoutParams();

            if( index == 8 )
            {
                // answerIndex wins over columnCount: when both are set only the top margin
                // changes, and when neither is set the margins are left untouched.
                if( ((QuestionResponse) items.get( position )).answerIndex != null )
                    layoutParams.topMargin = (int)((float)((QuestionResponse) items.get( position )).answerIndex * fragment.density + 0.5f);
                else if( ((QuestionResponse) items.get( position )).columnCount != null )
                    layoutParams.bottomMargin = (int)((float)((QuestionResponse) items.get( position )).columnCount * fragment.density + 0.5f);

                ((SectionHolder) viewHolder).moreButton.setVisibility( View.VISIBLE );
                ((SectionHolder) viewHolder).moreButton.setOnClickListener(new ItemClickListener3( this, position, 0 ));
            }
            else
            {
                // Non-8 sections use the same dp-to-pixel rounding as the slider: height to the
                // bottom margin, width to the top.
                layoutParams.bottomMargin = (int) ((float)((QuestionResponse) items.get( position )).height * fragment.density + 0.5f);
                layoutParams.topMargin    = (int) ((float)((QuestionResponse) items.get( position )).width * fragment.density + 0.5f);
            }
            final View container = ((SectionHolder)viewHolder).container;
            // Params are set again so the changed margins take effect.
            container.setLayoutParams( layoutParams );

            final TextView title = ((SectionHolder)viewHolder).title;
            // required hides the title; otherwise a non-empty label is parsed as the title's text
            // color and question becomes its text.
            if( ((QuestionResponse) items.get( position )).required )
                title.setVisibility(View.GONE);
            else
            {
                title.setVisibility(View.VISIBLE);
                if( ((QuestionResponse) items.get( position )).label != null && !"".equals(((QuestionResponse) items.get( position )).label) )
                    title.setTextColor(Color.parseColor(((QuestionResponse) items.get( position )).label));
                title.setText(((QuestionResponse) items.get( position )).question);
            }
            // A non-empty type is parsed as the container's background color.
            if( ((QuestionResponse) items.get( position )).type != null && !"".equals(((QuestionResponse) items.get( position )).type) )
                container.setBackgroundColor( Color.parseColor( ((QuestionResponse)items.get( position )).type ) );

            final RecyclerView list = ((SectionHolder) viewHolder).list;
            list.setHasFixedSize( true );

            // score 1 selects a grid with four columns for index 4 and two columns otherwise; any
            // other score gives a horizontal list (orientation 0) without reversal.
            if( ((QuestionResponse) items.get( position )).score == 1 )
            {
                if( index == 4 )
                    list.setLayoutManager(new GridLayoutManager( null, 4 ) );
                else
                    list.setLayoutManager(new GridLayoutManager( null, 2 ) );
            }
            else
                list.setLayoutManager(new LinearLayoutManager( null, 0, false ) );

            final ArrayList choices = ((QuestionResponse) items.get( position )).choices;
            // A new TransactionAdapter is built on each bind from the item's choices, with the
            // item's score and index passed on.
            final TransactionAdapter transactionAdapter = new TransactionAdapter( fragmentManager, choices, ((QuestionResponse) items.get( position )).score, index);
            list.setHasFixedSize( true );
            // Nested scrolling is off, so the inner list does not take part in the outer feed's
            // scrolling.
            list.setNestedScrollingEnabled( false );
            list.setAdapter( transactionAdapter );

            final Integer val = ((QuestionResponse) items.get( position )).index;
            // When the holder is a TitleViewHolder and the item has a controller, a TaggedHolder
            // tagged 10 that wraps this holder is registered on that controller.
            if( viewHolder instanceof TitleViewHolder && ((QuestionResponse) items.get( position )).controller != null )
                ((QuestionResponse) items.get( position )).controller.addListener( new TaggedHolder( 10, viewHolder ) );
        }
        else if( viewHolder instanceof WebViewHolder2 && this.fragment.isAdded() ) {
            ((WebViewHolder2) viewHolder).webView.getSettings().setJavaScriptEnabled(true);
            ((WebViewHolder2) viewHolder).webView.setWebViewClient(new DeepLinkWebViewClient( fragment.getActivity() ) );
            // Web cards bind only while the fragment is added, since the client, the domain lookup
            // and placeholder replacement all use its activity.
            final ViewGroup.LayoutParams layoutParams = ((WebViewHolder2) viewHolder).webView.getLayoutParams();

            // An htmlHeight of fixed uses the item's grade as a pixel height, plus 1000 on xhdpi
            // screens: a grade of 300 gives 1300 there and 300 elsewhere. Any other value sets -2,
            // which is wrap content.
            if( ((QuestionResponse)items.get( position )).getHtmlHeight().equals( "fixed" ))
            {
                if( fragmentManager.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH )
                    layoutParams.height = 1000 + ((QuestionResponse)items.get( position )).getGrade();
                else
                    layoutParams.height = ((QuestionResponse)items.get( position )).getGrade();
            }
            else
                layoutParams.height = -2;
            ((WebViewHolder2) viewHolder).webView.setLayoutParams( layoutParams );
            ((WebViewHolder2) viewHolder).webView.requestLayout();
            ((WebViewHolder2) viewHolder).webView.setOnTouchListener(new PopupTouchListener( 1, viewHolder) );

            // The HTML is loaded with the site URL as its base, so relative links and resources in
            // it resolve against that domain; placeholders in the item's text are expanded first
            // by replacePlaceholders.
            String domain = new GetDomainName(fragment.getActivity()).getSiteUrl();
            String text = ((QuestionResponse)items.get( position )).placeholder;
            String data = AppHelper.replacePlaceholders(fragment.getActivity(), text);
            ((WebViewHolder2) viewHolder).webView.loadDataWithBaseURL(domain, data, "text/html", "UTF-8", null);
        }
        else if( viewHolder instanceof DetailViewHolder2 )
        {
            try
            {
                // Margin and title styling sit in a try, so a bad color string is reported and the
                // slots below still bind.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((DetailViewHolder2) viewHolder).photoCard.getLayoutParams();
                layoutParams.bottomMargin = (int) ((float) ((QuestionResponse) items.get( position )).height * fragment.density + 0.5f);
                layoutParams.topMargin    = (int) ((float) ((QuestionResponse) items.get( position )).width * fragment.density + 0.5f);
                ((DetailViewHolder2) viewHolder).photoCard.setLayoutParams(layoutParams);

                if( ((QuestionResponse) items.get( position )).required )
                    ((DetailViewHolder2) viewHolder).titleView.setVisibility(View.GONE);
                else
                {
                    ((DetailViewHolder2) viewHolder).titleView.setVisibility(View.VISIBLE);
                    if( ((QuestionResponse) items.get( position )).label != null && !((QuestionResponse) items.get( position )).label.equals("") )
                        ((DetailViewHolder2) viewHolder).titleView.setTextColor(Color.parseColor(((QuestionResponse) items.get( position )).label));
                }
            }
            catch( Exception exception ) {
                AppHelper.reportError( fragment.getActivity(), exception,null );
            }

            // choiceData is the item itself; its choices are RankedItem entries that feed the
            // subtitle, the input hint and up to four slots.
            QuestionResponse choiceData = (QuestionResponse)items.get( position );
            ArrayList choices = choiceData.choices;
            ((DetailViewHolder2) viewHolder).titleView.setText(((QuestionResponse) items.get( position )).question);

            // The subtitle and the input hint both come from the first choice's description.
            if( !choices.isEmpty() )
            {
                final String d = ((RankedItem)choices.get(0)).description;
                ((DetailViewHolder2) viewHolder).subtitleView.setText(d);
                ((DetailViewHolder2) viewHolder).inputField.setHint(((RankedItem)choices.get(0)).description);
            }

            CardView cardView4;
            // Slots map to cards in order: choice 0 info, 1 action, 2 share, 3 review, each shown
            // only when choices.size() exceeds its slot number. With 2 choices, info and action
            // show while share and review are gone, and choices past the fourth are never shown.
            // Each card's SectionClickListener gets the full choice list, the item and its slot
            // number.
            if(choices.size() > 0)
            {
                // Each slot shows its name cut by truncateText with limit 25 and its rank
                // formatted by formatRupiah. A null or empty type keeps the card's own background.
                String name = AppHelper.truncateText( 25, ((RankedItem)choices.get(0)).name);
                ((DetailViewHolder2) viewHolder).dateView.setText(name);
                String desc = AppHelper.formatRupiah(String.valueOf(((RankedItem)choices.get(0)).rank));
                ((DetailViewHolder2) viewHolder).priceView.setText(desc);
                if (choiceData.type != null && !"".equals(choiceData.type))
                    ((DetailViewHolder2) viewHolder).infoCard.setCardBackgroundColor(Color.parseColor(choiceData.type));
                ((DetailViewHolder2) viewHolder).infoCard.setOnClickListener(new SectionClickListener(this, choices, choiceData, 0));
                ((DetailViewHolder2) viewHolder).infoCard.setVisibility(View.VISIBLE);
                // The input field gets its listener only when a first choice exists; tapping it
                // fires an ActionClickListener built with this adapter, 8 and the item.
                final EditText editText = ((DetailViewHolder2) viewHolder).inputField;
                editText.setOnClickListener( new ActionClickListener( this, 8, choiceData) );
            }
            else {
                cardView4 = ((DetailViewHolder2) viewHolder).infoCard;
                // 8 is View.GONE, the same hiding the other empty slots use.
                cardView4.setVisibility(8);
            }
            if(choices.size() > 1)
            {
                String name = AppHelper.truncateText( 25, ((RankedItem)choices.get(1)).name);
                ((DetailViewHolder2) viewHolder).statusView.setText(name);
                String d2 = AppHelper.formatRupiah(String.valueOf(((RankedItem)choices.get(1)).rank));
                ((DetailViewHolder2) viewHolder).stockView.setText(d2);
                if (choiceData.type != null && !"".equals(choiceData.type))
                    ((DetailViewHolder2) viewHolder).actionCard.setCardBackgroundColor(Color.parseColor(choiceData.type));
                ((DetailViewHolder2) viewHolder).actionCard.setOnClickListener(new SectionClickListener(this, choices, choiceData, 1));
                ((DetailViewHolder2) viewHolder).actionCard.setVisibility(View.VISIBLE);
            }
            else {
                cardView4 = ((DetailViewHolder2) viewHolder).actionCard;
                cardView4.setVisibility(View.GONE);
            }
            if(choices.size() > 2)
            {
                String name = AppHelper.truncateText( 25, ((RankedItem)choices.get(2)).name);
                ((DetailViewHolder2) viewHolder).countView.setText(name);
                String c = AppHelper.formatRupiah(String.valueOf(((RankedItem)choices.get(2)).rank));
                ((DetailViewHolder2) viewHolder).weightView.setText(c);
                if (choiceData.type != null && !"".equals(choiceData.type))
                    ((DetailViewHolder2) viewHolder).shareCard.setCardBackgroundColor(Color.parseColor(choiceData.type));
                ((DetailViewHolder2) viewHolder).shareCard.setOnClickListener(new SectionClickListener(this, choices, choiceData, 2));
                ((DetailViewHolder2) viewHolder).shareCard.setVisibility(View.VISIBLE);
            }
            else {
                cardView4 = ((DetailViewHolder2) viewHolder).shareCard;
                cardView4.setVisibility(View.GONE);
            }
            if(choices.size() > 3)
            {
                String name = AppHelper.truncateText( 25, ((RankedItem)choices.get(3)).name);
                ((DetailViewHolder2) viewHolder).badgeView.setText(name);
                String note2 = AppHelper.formatRupiah(String.valueOf(((RankedItem)choices.get(3)).rank));
                ((DetailViewHolder2) viewHolder).noteView.setText(note2);
                if (choiceData.type != null && !"".equals(choiceData.type))
                    ((DetailViewHolder2) viewHolder).reviewCard.setCardBackgroundColor(Color.parseColor(choiceData.type));
                ((DetailViewHolder2) viewHolder).reviewCard.setOnClickListener(new SectionClickListener(this, choices, choiceData, 3));
                ((DetailViewHolder2) viewHolder).reviewCard.setVisibility(View.VISIBLE);
            }
            else {
                cardView4 = ((DetailViewHolder2) viewHolder).reviewCard;
                cardView4.setVisibility(View.GONE);
            }
        }
    }

}
