package unnamed

import android.view.View
import com.evrovia.rusklimat.models.AgreementType
import com.evrovia.rusklimat.ui.agreements.Agreement
import com.evrovia.rusklimat.ui.agreements.AgreementsActivity

/**
 * id 0 opens the license agreement and id 1 the privacy policy, both from [activity]. Other ids
 * throw NullPointerException.
 */
class AgreementClickListener(val id: Int, val activity: AgreementsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.id) {
            0 ->
                Agreement.openAgreement(this.activity,
                    AgreementType.LICENSE_AGREEMENT)
            1 ->
                Agreement.openAgreement(this.activity,
                    AgreementType.PRIVACY_POLICY)
            else ->
                throw NullPointerException()
        }
    }
}
