/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: no form is ever required. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form flow ended without one. */
        void onConsentFormDismissed(FormError formError);
    }
}
