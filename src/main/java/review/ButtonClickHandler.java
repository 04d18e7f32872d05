/*
 * Routes taps from the testimonial screen to the owning TestimonialFragment. The integer id given
 * at construction chooses the action: close, submit, pick a photo, or select one of the two
 * satisfaction cards. Submit checks the text first. It then either uploads the chosen image or
 * saves straight away, and both paths end in the fragment's result handling.
 */
package review;

import android.view.View;

import app.checkout3.FileUploader;
import app.picker.ActivityResultDelegate;
import app.util3.AppHelper;
import app.validation.EmptyChecker;

import java.util.HashMap;

public final class ButtonClickHandler implements View.OnClickListener
{
    public final int m_ID;
    public final TestimonialFragment m_Reference;

    public ButtonClickHandler(TestimonialFragment testimonialFragment, int id) {
        m_ID = id;
        m_Reference = testimonialFragment;
    }

    @Override
    public final void onClick(final View view) {
        // Case order does not matter in a Java switch. Id 3 selects level 2, and any unlisted id
        // reaches default and selects level 1; that includes the 4 the fragment gives the
        // less-satisfied card.
        switch (m_ID){
            case 0:
            {
                m_Reference.dismiss();
                break;
            }
            default:
            {
                TestimonialFragment.setSatisfaction(m_Reference, 1);
                break;
            }
            case 3:
            {
                TestimonialFragment.setSatisfaction(m_Reference, 2);
                break;
            }
            case 2:
            {
                // The new delegate is stored on the fragment before it is launched, so the
                // fragment's activity-result and permission callbacks can forward to it.
                final TestimonialFragment m_Reference = this.m_Reference;
                (m_Reference.pickerHelper = new ActivityResultDelegate(m_Reference.getActivity())).callback = new androidx.biometric.v_2(2, this);
                m_Reference.pickerHelper.launch();
                break;
            }
            case 1:
            {
                final TestimonialFragment m_Reference2 = this.m_Reference;
                // Empty text is rejected first, then text under 40 characters, so a 39-character
                // entry gets the second error and a 40-character one passes.
                if (EmptyChecker.isEmpty(m_Reference2.textInput)) {
                    m_Reference2.textInput.setError((CharSequence) "Silahkan tulis testimoni anda");
                    m_Reference2.textInput.requestFocus();
                }
                else if (m_Reference2.textInput.getText().toString().length() < 40) {
                    m_Reference2.textInput.setError((CharSequence) "Teks terlalu sedikit, silahkan tulis sedikit lebih panjang.");
                    m_Reference2.textInput.requestFocus();
                }
                else if (m_Reference2.imagePath != null) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("url", m_Reference2.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                    hashMap.put("filename", m_Reference2.imagePath);
                    // Request code 2 matches the branch in the fragment's onResult that reads the
                    // uploaded file name and then calls saveTestimonial.
                    new FileUploader(m_Reference2.getActivity(), hashMap, 2, m_Reference2);
                    AppHelper.showProgressDialog(m_Reference2.getActivity(), "", "Sedang mengupload gambar...", false);
                }
                else {
                    m_Reference2.saveTestimonial(null);
                }
                break;
            }
        }
    }
}
