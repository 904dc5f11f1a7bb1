/*
 * Ticks the activation gauge once a second until the form's wait is finished, then sets it back to
 * zero.
 */
package unnamed;

final class GaugeRunner implements Runnable {

	private ActivateForm form;

	GaugeRunner(ActivateForm form) {
		this.form = form;
	}

	public final void run() {

		// With a maximum of 30, the wrap at 29 keeps the value below the maximum, so only the
		// finished flag ends this loop.
		while (form.getGauge().getValue() < form.getGauge().getMaxValue()
				&& !form.isFinished()) {
			
			System.out.println("MoneyForm Gauge run...");
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			form.getGauge().setValue(form.getGauge().getValue() + 1);
			// 接近最大值时从头开始，直到等待结束
			if (form.getGauge().getValue() == form.getGauge().getMaxValue() - 1)
				form.getGauge().setValue(0);
		}
		
		form.getGauge().setValue(0);
	}

}
