/*
 * Outcome of a create attempt: Success stamps its construction time by default, Fail carries a
 * display message.
 */
package th.co.zenmelio.MPass.ui.register

import java.util.Date

import th.co.zenmelio.MPass.extension.now

sealed class CreateStatus {
    class Success(val currentDate: Date = now()) : CreateStatus()
    class Fail(val description: String = "ไม่สามารถสมัครได้ เนื่องจากท่านได้เคยใช้หมายเลขบัตรประชาชนนี้ในการสมัครแล้ว") :
        CreateStatus()
}
