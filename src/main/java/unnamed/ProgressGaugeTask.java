/*
 * Advances the recharge progress gauge by one step each second on its own thread, until the static
 * sending flag of RechargeProgressForm is set.
 */
package unnamed;

final class ProgressGaugeTask implements Runnable {
    private RechargeProgressForm form;
    ProgressGaugeTask(RechargeProgressForm form){
        this.form = form;
    }
    public final void run() {
        while(RechargeProgressForm.getGauge(this.form).getValue() < RechargeProgressForm.getGauge(this.form).getMaxValue()){
            //程序结束或取消
            if(this.form.isSending())
                return;
            System.out.println("Gauge run...");
            try {
                // An interruption is ignored; the loop just continues.
                Thread.sleep(1000L);
            } catch (InterruptedException e ) {
            }
            RechargeProgressForm.getGauge(this.form).setValue(RechargeProgressForm.getGauge(this.form).getValue() + 1);
            // With a maximum of 100, reaching 99 resets the gauge to 0, so it never reaches the
            // loop bound. Only the sending flag ends the loop.
            if(RechargeProgressForm.getGauge(this.form).getValue() == RechargeProgressForm.getGauge(this.form).getMaxValue() - 1)
                RechargeProgressForm.getGauge(this.form).setValue(0);
        }
        
    }

}
