// Stand-in for the in-house framework eb.* (not to be had): runs execute() off the main thread
// and hands its result or exception to doResult / doException on the main thread, with a
// progress dialog meanwhile when it has a context.
package eb.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class ProgressExecutor<T> {
	private final Context context;
	private final int drawableRes;

	public ProgressExecutor(Context context, int drawableRes) {
		this.context = context;
		this.drawableRes = drawableRes;
	}

	public abstract T execute() throws Exception;

	public abstract void doResult(T t);

	public void doException(Exception ex) {
		DialogUtils.showLongToast(context, ex.getMessage());
	}

	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final ProgressDialog dialog = context == null ? null : new ProgressDialog(context);
		if (dialog != null) {
			dialog.setIndeterminate(true);
			if (drawableRes != 0) {
				dialog.setIndeterminateDrawable(context.getResources().getDrawable(drawableRes));
			}
			dialog.setCancelable(false);
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = execute();
				} catch (Exception e) {
					error = e;
				}
				final T finalResult = result;
				final Exception finalError = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (finalError == null) {
							doResult(finalResult);
						} else {
							doException(finalError);
						}
					}
				});
			}
		}).start();
	}
}
