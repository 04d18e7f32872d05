/*
 * Handles taps in the product review dialog according to the id it was built with: 0 closes it, 1
 * opens the image picker, and any other id submits the review. Submission requires a rating and a
 * product id. It then either uploads the chosen image or submits without one.
 */
package review;

import android.view.View;

import app.checkout3.FileUploader;
import app.picker.ActivityResultDelegate;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import java.util.HashMap;

public final class RatingClickListener implements View.OnClickListener
{
    public final int m_ID;
    public final ReviewFragment m_Reference;

    public RatingClickListener(ReviewFragment reviewFragment, int id) {
        m_ID = id;
        m_Reference = reviewFragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (m_ID){
            case 0:
                m_Reference.dismiss();
                break;
            case 1:
                // The delegate is kept on the fragment so a later result can reach it, and each
                // tap replaces any earlier instance.
                final ReviewFragment m_Reference = this.m_Reference;
                (m_Reference.activityResultHandler = new ActivityResultDelegate(m_Reference.getActivity())).callback = new ReviewDispatcher(0, this);
                m_Reference.activityResultHandler.launch();
                break;
            default:
                final ReviewFragment reviewFragment = this.m_Reference;
                // The rating is truncated to an int, so 0.5 stars counts as no rating and shows
                // this prompt.
                if ((int) reviewFragment.ratingBar.getRating() == 0) {
                    ToastUtils.showInfo(0, reviewFragment.getActivity(), "Silahkan beri rating terlebih dulu").show();
                }
                else if (reviewFragment.productId == null) {
                    ToastUtils.makeToast(reviewFragment.getActivity(), "Terjadi kesalahan saat mengolah data, silahkan buka ulang aplikasi", 0).show();
                }
                else if (reviewFragment.imagePath != null) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("url", reviewFragment.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                    hashMap.put("filename", reviewFragment.imagePath);
                    // With an image the review is uploaded first with request code 2, while
                    // submitReview(null) below is the path without an image.
                    new FileUploader(reviewFragment.getActivity(), hashMap, 2, reviewFragment);
                    AppHelper.showProgressDialog(reviewFragment.getActivity(), "", "Sedang mengupload gambar", false);
                }
                else {
                    reviewFragment.submitReview(null);
                }
                break;
        }
    }
}
