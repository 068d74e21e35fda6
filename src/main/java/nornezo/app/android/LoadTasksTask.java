/*
 * Runs the main screen's update check and then its available-task fetch, in that order.
 */
package nornezo.app.android;

public class LoadTasksTask implements Runnable {
	private final Main main;

	public LoadTasksTask(Main main) {
		this.main = main;
	}

	public void run() {
		main.checkUpdate();
		main.GetAvailableTask();
	}
}
