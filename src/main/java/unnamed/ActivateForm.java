package unnamed;

import com.selroria.ndipcall.FormControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

/**
 * 激活窗口
 */
public final class ActivateForm extends Form implements CommandListener {

	/** 激活提示信息 */
	private StringItem infoItem;
	
	/** 激活命令 */
	private Command activateCommand;
	
	/** 返回命令 */
	private Command cancelCommand;
	
	/** 进度条 */
	private Gauge gauge;
	
	/** 当前显示窗口 */
	private volatile boolean active;
	
	/** 等待结束标志位 */
	private volatile boolean finished;
	
	/** 窗口控制器 */
	private FormControl control;

	/**
	 * 激活界面构造函数
	 * 
	 * @param control
	 *            窗口控制器
	 */
	public ActivateForm(FormControl control) {
		
		super("激活");
		
		/** 初始化变量 */
		activateCommand = new Command("激活", Command.SCREEN, 1);
		cancelCommand = new Command("取消", Command.BACK, 1);
		
		/** 设置窗口显示标志 */
		active = true;
		
		/** 设置等待未结束 */
		finished = false;
		
		/** 设置窗口控制器 */
		this.control = control;
		
		/** 设置命令监听器 */
		setCommandListener(this);

	}

	/** 显示提示信息，并添加命令 */
	public final void startActivation() {
		
		// 删除窗口所有组件
		this.deleteAll();
		
		// 建立提示信息
		infoItem = new StringItem("",
				"建立您的账号,为确保赠送金额到达您的账号，将发送一条普通0.1元短信到服务器。");
		
		// 添加显示提示信息
		this.append(infoItem);
		
		// 添加命令
		this.addCommand(activateCommand);
		this.addCommand(cancelCommand);
		
		// 设置窗口显示
		setActive(true);

	}

	/**
	 * 切换到编号99的窗口并附带给定文本
	 * 
	 * @param id
	 *            要显示的文本
	 */
	public final void sendSms(String id) {
		control.showScreenWithText(99, "", id);
	}

	/**
	 * 命令响应函数
	 */
	public final void commandAction(Command command, Displayable disp) {
		//返回初始界面
		if (command == cancelCommand) {
			control.showScreen(1);
			setActive(false);
		}
		
		//开始激活过程
		if (command == activateCommand) {
			IdGenerator imeiGenerator = new IdGenerator(this);
			new RequestThread(imeiGenerator).start();
		}
	}

	/** 开启激活短信发送线程 */
	public final void startSendThread() {
		new Thread(new ActivationTask(this)).start();
		removeCommand(activateCommand);
	}

	/** 显示进度条等待30秒，结束后若窗口仍在显示则返回初始界面 */
	public final void waitForActivation() {
		
		this.deleteAll();
		removeCommand(activateCommand);
		removeCommand(cancelCommand);
		
		//显示进度条
		gauge = new Gauge("用户激活中，大约需要等待30秒，请稍后...", false, 30,
				0);
		
		//添加到窗口
		this.append(gauge);
		setFinished(false);
		
		//启动进度条刷新
		new Thread(new GaugeRunner(this)).start();
		try {
			Thread.sleep(30 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		//等待结束
		setFinished(true);
		deleteAll();
		if (isActive()) {
			control.showScreen(1);
			setActive(false);
		}

	}

	/**
	 * 获取状态变量
	 * 
	 * @return the status
	 */
	public final synchronized boolean isFinished() {
		return finished;
	}

	/**
	 * 设置状态变量
	 * 
	 * @param status
	 *            the status to set
	 */
	private synchronized void setFinished(boolean status) {
		this.finished = status;
	}

	/**
	 * 获取是否当前显示窗口标志
	 * 
	 * @return the active
	 */
	public final synchronized boolean isActive() {
		return active;
	}

	/**
	 * 设置是否显示窗口标志
	 * 
	 * @param active
	 *            the active to set
	 */
	public final synchronized void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * 获取进度条
	 * 
	 * @return the gauge
	 */
	final Gauge getGauge() {
		return gauge;
	}

	/**
	 * 获取窗口控制器
	 * 
	 * @return the control
	 */
	final FormControl getControl() {
		return control;
	}

}
