/*
 * Advances the call form's gauge once per second and wraps it to 0 at max minus one, so it cycles
 * until the shared calling flag turns true. Unlike the balance task, it leaves the gauge at its
 * last value.
 */
package unnamed;

final class CallProgressTask implements Runnable
{
    private CallForm form;

    CallProgressTask(CallForm caller)
    {
        form = caller;
    }
    //待机窗口进度条 
    public final void run()
    {
        while (CallForm.getProgressGauge(form).getValue() < CallForm.getProgressGauge(form).getMaxValue())
        {
            if (form.isCalling())
                break;
            
            System.out.println("KCMakeCallWait Gauge run...");  //debug
            try
            {
                Thread.sleep(1000); //每秒更新
            }
            catch (InterruptedException e)
            {
            }
            
            CallForm.getProgressGauge(form).setValue(CallForm.getProgressGauge(form).getValue() + 1);
            
            if (CallForm.getProgressGauge(form).getValue() == CallForm.getProgressGauge(form).getMaxValue() - 1)
            {
                CallForm.getProgressGauge(form).setValue(0);
            }
        }
    }
}
