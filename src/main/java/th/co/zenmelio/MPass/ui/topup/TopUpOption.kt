/*
 * Names the top-up pages that TopUpActivity opens from its OPTION extra.
 */
package th.co.zenmelio.MPass.ui.topup

enum class TopUpOption {
    QR_CODE,
    BARCODE,
    CREDIT,
    OTHER,
    KRUNG_THAI
}
