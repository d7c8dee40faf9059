/*
 * A () -> Unit callback whose invocation has no effect, for slots needing no action.
 */
package cn.melnoto.main.page.register

object SendSmsEndNoop : () -> Unit{
    override fun invoke() {

    }
}
