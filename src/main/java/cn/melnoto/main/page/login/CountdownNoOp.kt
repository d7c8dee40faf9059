/*
 * Stateless callback that does nothing, for any place a no-argument countdown hook is needed.
 */
package cn.melnoto.main.page.login

/** 倒计时回调：空实现。 */
internal object CountdownNoOp : () -> Unit {
    override fun invoke() {}
}
