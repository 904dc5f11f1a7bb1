/*
 * Sends a freshly generated activation id by SMS to the stored server number and saves it as the
 * uuid, then returns to screen 1 if the form is still shown.
 */
package unnamed;

/** 发送激活短信任务 */
final class ActivationTask implements Runnable {

	private ActivateForm form;

	ActivationTask(ActivateForm form) {
		this.form = form;
	}

	public final void run() {
		//生成激活码
		String activationCode = IdGenerator.generateId();
		//读取需发送给服务器的sms
		String serverNo = new SmsStore().getSms();
		
		// When either the id or the stored number is empty, nothing is sent, but the form still
		// leaves.
		if (!activationCode.equals("") && !serverNo.equals("")) {
			SmsSender sender = new SmsSender(serverNo);
			
			//发送激活码到服务器
			sender.sendSms(activationCode);
			//保存uuid
			new UuidStore().writeUuid(activationCode);
			
			//发送完短信，显示主界面
			if (form.isActive()) {
				form.getControl().showScreen(1);
				form.setActive(false);
			}
				
		} else {
			if (form.isActive()) {
				form.getControl().showScreen(1);
				form.setActive(false);
			}
		}
	}

}
