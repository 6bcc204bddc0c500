/*
 * Pairs each photo kind with the title and subtitle shown on the camera screen.
 */
package th.co.zenmelio.MPass.ui.camera

enum class CameraType(val title: String, val subTitle: String) {
    PROFILE("ถ่ายรูปหน้าตรง", ""),
    IDCARD("สแกนบัตรประชาชน","กรุณาวางบัตรให้อยู่ในกรอบที่กำหนด\nให้เห็นตัวอักษร และข้อมูลบัตรอย่างชัดเจน")
}
