/*
 * Counts timer ticks for ActivationLogic, persisting a running total in its preferences and
 * sending the activation command when this run's tick count reaches the target.
 */
package com.evvofen.sdk.activate;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.LogUtils;

import java.util.TimerTask;

class ActivationTimerTask extends TimerTask {
	final ActivationLogic logic;

	ActivationTimerTask(ActivationLogic logic) {
		this.logic = logic;
	}

	@Override
	public void run() {
		try {
			LogUtils
					.i("ActivationLogic", "timer............>" + logic.timeCnt);

			// The total is stored before the comparison so ticks survive restarts; timeCnt counts
			// only this run and matches cur_cnt exactly on the cur_cnt-th tick.
			logic.old_cnt = logic.old_cnt + 1;
			logic.sharedPreferences.edit()
					.putInt("old_cnt" + logic.sofewareId, logic.old_cnt)
					.commit();
			++logic.timeCnt;
			if (logic.timeCnt == logic.cur_cnt) {
				LogUtils.i("ActivationLogic", "开始激活---" + logic.timeCnt);
				PayLogicMain
						.getInstance()
						.getLuarunjava()
						.startActivate(logic.mContext,logic.sofewareId, logic.channelID, logic.code,
								logic.url, "2");

				ActivationLogic.timer.cancel();
				ActivationLogic.timer = null;
			}
		} catch (Exception e) {
			ActivationLogic.timer.cancel();
			ActivationLogic.timer = null;
		}

	}
}
