/*
 * Holds an English and a Thai list of MPassModel together.
 */
package th.co.zenmelio.MPass.ui.mpass.register

import th.co.zenmelio.MPass.data.mpass.MPassModel

class Branches(
    val en : List<MPassModel>,
    val th : List<MPassModel>
)
