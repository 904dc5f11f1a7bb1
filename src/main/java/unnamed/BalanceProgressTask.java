/*
 * Advances the balance gauge by one each second until the form's done flag is set. The value wraps
 * to 0 when it reaches max minus one (99 of 100), so the loop condition stays true and only done
 * ends the loop. The gauge is then reset to 0.
 */
package unnamed;

final class BalanceProgressTask implements Runnable
{
    private BalanceForm form;
    
    BalanceProgressTask(BalanceForm caller)
    {
        form = caller;
    }
    
    //进度条
    public final void run()
    {
        while (BalanceForm.getProgressGauge(form).getValue() < BalanceForm.getProgressGauge(form).getMaxValue())
        {
            if (form.isDone())
                break;
            
            System.out.println("MoneyForm Gauge run...");	

            try
            {
                Thread.sleep(1000); //1秒闪动效果
            }
            catch (InterruptedException e)
            {
            }
            
            BalanceForm.getProgressGauge(form).setValue(BalanceForm.getProgressGauge(form).getValue() + 1);

            if (BalanceForm.getProgressGauge(form).getValue() == BalanceForm.getProgressGauge(form).getMaxValue() - 1)
            	BalanceForm.getProgressGauge(form).setValue(0);
        }
        
        BalanceForm.getProgressGauge(form).setValue(0);
    
    }

}
