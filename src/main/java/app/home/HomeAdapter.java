/*
 * Builds a mixed-type RecyclerView list from QuestionResponse sections, where each section's index
 * becomes its view type. onCreateViewHolder inflates one layout and holder per type.
 * onBindViewHolder then dispatches on the holder class: slider rows get image slides, and list and
 * header rows get a nested RecyclerView with a TransactionAdapter. Html rows load templated markup
 * into a WebView, and product rows fill up to four cards. Margins and colors come from section
 * fields, and failures inside the try blocks are reported through AppHelper.reportError while
 * binding goes on.
 */
package app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.handlers.ActionClickListener;
import app.deeplink.DeepLinkWebViewClient;
import app.tagged.TaggedHolder;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.ui.timer.SlideItem;
import app.util2.AppUtils;
import app.util3.AppHelper;
import app.view.ViewUtils;

import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FragmentActivity context;
    public final HomeFragment fragment;
    /**
     * Created once in the constructor and shared by every web row, so all html sections use the
     * same client.
     */
    public final DeepLinkWebViewClient webViewClient;
    /**
     * Raw list whose elements are cast to QuestionResponse wherever they are read; HomeTask
     * appends to it directly and then notifies the adapter.
     */
    public final ArrayList sections;
    /**
     * Holds the inner adapter of the most recently bound section whose index is 6; it is replaced
     * on every such bind.
     */
    public TransactionAdapter rowAdapter;

    public HomeAdapter(HomeFragment fragment, FragmentActivity context, ArrayList sections) {
        super();
        this.fragment = fragment;
        this.sections = sections;
        this.context = context;
        this.webViewClient = new DeepLinkWebViewClient(this.context);
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The section's index is the view type, so it must be one of the types onCreateViewHolder
        // handles (1 to 9); for any other value that method returns null.
        return ((QuestionResponse) this.sections.get(position)).index;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder extends BaseViewHolder2, so this cast holds for
        // all types this adapter creates.
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        int slideIndex = 0;
        ArrayList sections;
        HomeFragment fragment;
        // Branches test the holder class, not the view type; SliderViewHolder is tested first, and
        // HeaderViewHolder lands in the SectionViewHolder branch because it extends it.
        if (viewHolder instanceof SliderViewHolder) {
            sections = this.sections;
            fragment = this.fragment;
            try {
                // Slider margins change only when getKerangkaType returns 0; otherwise the
                // layout's own margins stay.
                if (AppUtils.getKerangkaType(this.context).intValue() == 0) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) ((SliderViewHolder) viewHolder).slider.getLayoutParams();
                    // Section sizes are scaled by screenDensity and rounded by adding 0.5 before
                    // truncation. For example, height 8 at density 2.75 gives 22.5, which is
                    // stored as a bottom margin of 22; width feeds the top margin the same way.
                    marginParams.bottomMargin = (int) ((float) ((QuestionResponse) sections.get(position)).height * fragment.screenDensity + 0.5F);
                    marginParams.topMargin = (int) ((float) ((QuestionResponse) sections.get(position)).width * fragment.screenDensity + 0.5F);
                    ((SliderViewHolder) viewHolder).slider.setLayoutParams(marginParams);
                }
            } catch (Exception e) {
                // Layout errors are reported and swallowed, so the slides below are still built.
                AppHelper.reportError(fragment.getActivity(), e, null);
            }

            try {
                // The slider is emptied before adding, because a recycled holder still carries the
                // slides of the row it showed before.
                ArrayList slides = ((QuestionResponse) sections.get(position)).choices;
                ((SliderViewHolder) viewHolder).slider.removeAllSliders();

                for (; slideIndex < slides.size(); ++slideIndex) {
                    // One DefaultSliderView per SlideItem, center-cropped from imageUrl, with the
                    // fragment as its click listener.
                    BaseSliderView slider = new DefaultSliderView(fragment.getActivity());
                    slider.image(((SlideItem) slides.get(slideIndex)).imageUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(fragment);
                    // A fresh Bundle per slide carries that slide's target and type under the keys
                    // below, for the click listener to read from the clicked slider.
                    slider.bundle(new Bundle());
                    slider.getBundle().putString("tujuan", ((SlideItem) slides.get(slideIndex)).target);
                    slider.getBundle().putString("tipe", ((SlideItem) slides.get(slideIndex)).type);
                    ((SliderViewHolder) viewHolder).slider.addSlider(slider);
                }
            } catch (Exception e) {
                AppHelper.reportError(fragment.getActivity(), e, null);
            }
        } else if (viewHolder instanceof SectionViewHolder) {
            sections = this.sections;
            fragment = this.fragment;

            try {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) ((SectionViewHolder) viewHolder).container.getLayoutParams();
                // Unlike the slider's, these margins are always applied, with the same density
                // rounding.
                marginParams.bottomMargin = (int) ((float) ((QuestionResponse) sections.get(position)).height * fragment.screenDensity + 0.5F);
                marginParams.topMargin = (int) ((float) ((QuestionResponse) sections.get(position)).width * fragment.screenDensity + 0.5F);
                // type holds a color string for the container background; a malformed value makes
                // Color.parseColor throw IllegalArgumentException, which the catch reports.
                if (((QuestionResponse) sections.get(position)).type != null && !((QuestionResponse) sections.get(position)).type.equals("")) {
                    ((SectionViewHolder) viewHolder).container.setBackgroundColor(Color.parseColor(((QuestionResponse) sections.get(position)).type));
                }

                ((SectionViewHolder) viewHolder).container.setLayoutParams(marginParams);
            } catch (Exception e) {
                AppHelper.reportError(fragment.getActivity(), e, null);
            }

            ((SectionViewHolder) viewHolder).titleView.setVisibility(View.VISIBLE);
            // Visibility is reset first because holders are recycled. required hides the title;
            // otherwise a non-empty label is parsed as the title's text color.
            if (((QuestionResponse) sections.get(position)).required) {
                ((SectionViewHolder) viewHolder).titleView.setVisibility(View.GONE);
            } else if (((QuestionResponse) sections.get(position)).label != null && !((QuestionResponse) sections.get(position)).label.equals("")) {
                ((SectionViewHolder) viewHolder).titleView.setTextColor(Color.parseColor(((QuestionResponse) sections.get(position)).label));
            }

            try {
                if (((QuestionResponse) sections.get(position)).type != null && !((QuestionResponse) sections.get(position)).type.equals("")) {
                    ((SectionViewHolder) viewHolder).container.setBackgroundColor(Color.parseColor(((QuestionResponse) sections.get(position)).type));
                }
            } catch (IllegalArgumentException e) {
                // Already reported by the catch above.
            }

            SectionViewHolder sectionHolder = (SectionViewHolder) viewHolder;
            sectionHolder.titleView.setText(((QuestionResponse) sections.get(position)).question);
            // key is the section index and value its score; together they pick the layout manager,
            // and both are passed on to TransactionAdapter.
            final int key = ((QuestionResponse) sections.get(position)).index;
            final int value = ((QuestionResponse) sections.get(position)).score;
            RecyclerView list = sectionHolder.innerList;
            // Score 1 gives grids: index 4 uses 4 columns, and index 6 uses a 2-column staggered
            // vertical grid when the "stage" flag is on, or a 2-column grid otherwise. Any other
            // index gets 2 columns. Any other score gives a horizontal list.
            if (value == 1) {
                if (key == 4) {
                    list.setLayoutManager(new GridLayoutManager(null, 4));
                } else {
                    if (key == 6) {
                        if (AppHelper.getAdvancedBoolean(this.fragment.getActivity(), "stage")) {
                            list.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
                        } else {
                            list.setLayoutManager(new GridLayoutManager(null, 2));
                        }
                    } else {
                        list.setLayoutManager(new GridLayoutManager(null, 2));
                    }
                }
            } else {
                list.setLayoutManager(new LinearLayoutManager(null, 0, false));
            }

            ArrayList row = ((QuestionResponse) this.sections.get(position)).choices;
            // A new TransactionAdapter is built on every bind from the section's choices, score
            // and index; nested scrolling is turned off so the inner list does not scroll apart
            // from the outer one.
            TransactionAdapter adapter = new TransactionAdapter(this.context, row, ((QuestionResponse) this.sections.get(position)).score, key);
            list.setNestedScrollingEnabled(false);
            list.setAdapter(adapter);
            if (((QuestionResponse) this.sections.get(position)).index == 6) {
                this.rowAdapter = adapter;
            }

            // Header rows with a controller register a TaggedHolder for this holder on each bind.
            if (viewHolder instanceof HeaderViewHolder && ((QuestionResponse) this.sections.get(position)).controller != null) {
                ((QuestionResponse) this.sections.get(position)).controller.addListener(new TaggedHolder(9, viewHolder));
            }
        } else {
            ArrayList items;
            // For html rows, JavaScript, DOM storage and database storage are on, and file-URL
            // access from file pages is off.
            if (viewHolder instanceof WebViewHolder) {
                WebViewHolder webHolder = (WebViewHolder) viewHolder;
                WebSettings settings = webHolder.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setDatabaseEnabled(true);
                WebView webView = webHolder.webView;
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // A "fixed" html height uses getGrade pixels, plus 1000 on 320 dpi screens: grade
                // 400 gives 400, or 1400 at 320 dpi. Any other value wraps the content.
                if (((QuestionResponse) this.sections.get(position)).getHtmlHeight().equals("fixed")) {
                    if (this.context.getResources().getDisplayMetrics().densityDpi == 320) {
                        layoutParams.height = 1000 + ((QuestionResponse) this.sections.get(position)).getGrade();
                    } else {
                        layoutParams.height = ((QuestionResponse) this.sections.get(position)).getGrade();
                    }
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                webView.setLayoutParams(layoutParams);
                webView.requestLayout();
                // Kind 0 of PopupTouchListener clears the WebView's focus while the finger moves
                // and still lets the view handle the touch.
                webView.setOnTouchListener(new PopupTouchListener(0, viewHolder));
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setWebViewClient(this.webViewClient);
                // The site URL serves as base, so relative links and resources in the html resolve
                // against it; the html is the section's placeholder after
                // AppHelper.replacePlaceholders.
                String baseUrl = (new GetDomainName(this.fragment.getActivity())).getSiteUrl();
                String template = ((QuestionResponse) this.sections.get(position)).placeholder;
                String html = AppHelper.replacePlaceholders(this.fragment.getActivity(), template);
                webHolder.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            } else if (viewHolder instanceof ProductViewHolder2) {
                // In product rows, margins and title follow the same rules as section rows, inside
                // one try, so a bad color skips only the rest of that block.
                sections = this.sections;
                fragment = this.fragment;
                try {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) ((ProductViewHolder2) viewHolder).bannerCard.getLayoutParams();
                    marginParams.bottomMargin = (int) ((float) ((QuestionResponse) sections.get(position)).height * fragment.screenDensity + 0.5F);
                    marginParams.topMargin = (int) ((float) ((QuestionResponse) sections.get(position)).width * fragment.screenDensity + 0.5F);
                    ((ProductViewHolder2) viewHolder).bannerCard.setLayoutParams(marginParams);
                    ((ProductViewHolder2) viewHolder).titleView.setVisibility(View.VISIBLE);
                    if (((QuestionResponse) sections.get(position)).required) {
                        ((ProductViewHolder2) viewHolder).titleView.setVisibility(View.GONE);
                    } else if (((QuestionResponse) sections.get(position)).label != null && !((QuestionResponse) sections.get(position)).label.equals("")) {
                        ((ProductViewHolder2) viewHolder).titleView.setTextColor(Color.parseColor(((QuestionResponse) sections.get(position)).label));
                    }
                } catch (Exception e) {
                    AppHelper.reportError(fragment.getActivity(), e, null);
                }

                QuestionResponse product = (QuestionResponse) sections.get(position);
                items = product.choices;
                ProductViewHolder2 productHolder = (ProductViewHolder2) viewHolder;
                productHolder.titleView.setText(((QuestionResponse) sections.get(position)).question);
                // items.get(0) is read before any count check, so a product section is expected to
                // carry at least one item; its description fills both the name text and the search
                // hint.
                String description = ((RankedItem) items.get(0)).description;
                productHolder.nameView.setText(description);
                description = ((RankedItem) items.get(0)).description;
                EditText searchField = productHolder.searchField;
                searchField.setHint(description);
                // Card n is shown only when there are more than n-1 items: with 2 items, cards 1
                // and 2 show and cards 3 and 4 are GONE.
                int itemCount = items.size();
                CardView card = productHolder.itemCard1;
                String cardColor = product.type;
                if (itemCount > 0) {
                    // Each card shows the item name cut by truncateText to 25, and the rank passed
                    // through formatRupiah, with the product's type parsed as the card color.
                    String text = AppHelper.truncateText(25, ((RankedItem) items.get(0)).name);
                    productHolder.priceView1.setText(text);
                    text = AppHelper.formatRupiah(String.valueOf(((RankedItem) items.get(0)).rank));
                    productHolder.countView1.setText(text);
                    card.setCardBackgroundColor(Color.parseColor(cardColor));
                    // The listener's index picks the same item back out of items on click.
                    card.setOnClickListener(new ItemClickListener2(this, items, product, 0));
                    card.setVisibility(View.VISIBLE);
                    // The search field gets its listener only when the first card is shown.
                    searchField.setOnClickListener(new ActionClickListener(this, 7, product));
                } else {
                    card.setVisibility(View.GONE);
                }

                card = productHolder.itemCard2;
                if (itemCount > 1) {
                    String text = AppHelper.truncateText(25, ((RankedItem) items.get(1)).name);
                    productHolder.priceView2.setText(text);
                    text = AppHelper.formatRupiah(String.valueOf(((RankedItem) items.get(1)).rank));
                    productHolder.countView2.setText(text);
                    card.setCardBackgroundColor(Color.parseColor(cardColor));
                    card.setOnClickListener(new ItemClickListener2(this, items, product, 1));
                    card.setVisibility(View.VISIBLE);
                } else {
                    card.setVisibility(View.GONE);
                }

                card = productHolder.itemCard3;
                if (itemCount > 2) {
                    String text = AppHelper.truncateText(25, ((RankedItem) items.get(2)).name);
                    productHolder.priceView3.setText(text);
                    text = AppHelper.formatRupiah(String.valueOf(((RankedItem) items.get(2)).rank));
                    productHolder.countView3.setText(text);
                    card.setCardBackgroundColor(Color.parseColor(cardColor));
                    card.setOnClickListener(new ItemClickListener2(this, items, product, 2));
                    card.setVisibility(View.VISIBLE);
                } else {
                    card.setVisibility(View.GONE);
                }

                card = productHolder.itemCard4;
                if (itemCount > 3) {
                    String text = AppHelper.truncateText(25, ((RankedItem) items.get(3)).name);
                    productHolder.priceView4.setText(text);
                    text = AppHelper.formatRupiah(String.valueOf(((RankedItem) items.get(3)).rank));
                    productHolder.countView4.setText(text);
                    card.setCardBackgroundColor(Color.parseColor(cardColor));
                    card.setOnClickListener(new ItemClickListener2(this, items, product, 3));
                    card.setVisibility(View.VISIBLE);
                } else {
                    card.setVisibility(View.GONE);
                }

                // Hide the whole row when the first item is flagged.
                if (((RankedItem) items.get(0)).enabled) {
                    // Besides GONE, the row gets 0 by 0 layout params so it takes no space in the
                    // list.
                    productHolder.itemView.setVisibility(View.GONE);
                    productHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Maps view types to layouts: 1 is the slider, 2, 3, 4 and 6 share the list layout, 5 is
        // html, 7 is empty, 8 is header and 9 is product.
        if (viewType == 1) {
            view = ViewUtils.inflate(parent, R.layout.app_new_home_slider_layout, parent, false);
            BaseViewHolder2 holder = new SliderViewHolder(view);
            ((SliderViewHolder) holder).slider = view.findViewById(R.id.slider_view);
            return holder;
        } else if (viewType == 2 || viewType == 3 || viewType == 4 || viewType == 6) {
            view = ViewUtils.inflate(parent, R.layout.app_new_home_recycler_list, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == 5) {
            view = ViewUtils.inflate(parent, R.layout.app_new_home_html_view, parent, false);
            BaseViewHolder2 holder = new WebViewHolder(view);
            ((WebViewHolder) holder).webView = view.findViewById(R.id.web_view);
            return holder;
        } else {
            if (viewType == 7) {
                view = ViewUtils.inflate(parent, R.layout.app_empty_view, parent, false);
                return new EmptyViewHolder(view);
            } else if (viewType == 8) {
                view = ViewUtils.inflate(parent, R.layout.app_new_home_section_layout, parent, false);
                BaseViewHolder2 holder = new HeaderViewHolder(view);
                ((HeaderViewHolder) holder).titleView2 = view.findViewById(R.id.section_header);
                return holder;
            } else if (viewType == 9) {
                // Every card and text view of a product holder is looked up here, once per created
                // holder, so binding only sets values.
                view = ViewUtils.inflate(parent, R.layout.app_new_home_product_layout, parent, false);
                BaseViewHolder2 holder = new ProductViewHolder2(view);
                ((ProductViewHolder2) holder).bannerCard = view.findViewById(R.id.cardview1);
                ((ProductViewHolder2) holder).titleView = view.findViewById(R.id.product_header);
                ((ProductViewHolder2) holder).nameView = view.findViewById(R.id.product);
                ((ProductViewHolder2) holder).searchField = view.findViewById(R.id.input_field);
                ((ProductViewHolder2) holder).itemCard1 = view.findViewById(R.id.cardview2);
                ((ProductViewHolder2) holder).itemCard2 = view.findViewById(R.id.cardview3);
                ((ProductViewHolder2) holder).itemCard3 = view.findViewById(R.id.cardview4);
                ((ProductViewHolder2) holder).itemCard4 = view.findViewById(R.id.cardview5);
                ((ProductViewHolder2) holder).priceView1 = view.findViewById(R.id.history1);
                ((ProductViewHolder2) holder).priceView2 = view.findViewById(R.id.history2);
                ((ProductViewHolder2) holder).priceView3 = view.findViewById(R.id.history3);
                ((ProductViewHolder2) holder).priceView4 = view.findViewById(R.id.history4);
                ((ProductViewHolder2) holder).countView1 = view.findViewById(R.id.balance1);
                ((ProductViewHolder2) holder).countView2 = view.findViewById(R.id.balance2);
                ((ProductViewHolder2) holder).countView3 = view.findViewById(R.id.balance3);
                ((ProductViewHolder2) holder).countView4 = view.findViewById(R.id.balance4);
                return holder;
            } else {
                return null;
            }
        }
    }
}
