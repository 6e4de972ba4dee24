/*
 * Unwraps a JSON envelope of code, message, optional currentTime, optional show_err and data into
 * the data payload as a string, syncing server time on each parsed response. Subclasses may
 * override isErrorIgnored and isSuccessCode to change what counts as failure.
 */
package com.norvarel.http;

import com.norvarel.framework.http.api.ApiSpec;
import com.norvarel.cydarex.localetime.LocaleTimeTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NT公共的响应解析器，依赖 {@link ActionsConfig}. 用户可以继承该类对不同接口进行统一处理.
 * show_err 默认不显示 需要后端提供
 */
public abstract
class BaseResponseParser implements ApiSpec, CodeChecker, ErrorTolerance {

	@Override
	public Object getObj(String response) {
		String data = null;
		// The result is null for empty input, for a failing code, when ActionsConfig.isLoggedIn is
		// true, or when code or message is missing, since getInt and getString throw into the
		// catch.
		if (response != null && response.length() > 0) {
			try {
				JSONObject apiResult = new JSONObject(response); // 获取响应结果
				int code = apiResult.getInt("code"); // 获取服务器的响应code
				String serverMsg = apiResult.getString("message"); // 获取服务器的提示消息
				long currentTime = apiResult.optLong("currentTime");
				boolean showErrMsg = apiResult.optBoolean("show_err"); // 是否显示错误码
				LocaleTimeTask.getInstance().syncServerTime(currentTime);

				if (!isErrorIgnored() && !isSuccessCode(code)) {
					if (showErrMsg) {
						ActionsConfig.showToast(serverMsg, IConfig.Type.ERROR); // 显示错误提示信息
					}
				} else if (!ActionsConfig.isLoggedIn(code)) {
					// An object or array becomes its JSON text; anything else goes through
					// optString, which gives an empty string when data is missing.
					JSONObject jsonObject = apiResult.optJSONObject("data");  //获取实际数据对象
					if (jsonObject == null) {
						JSONArray jsonArray = apiResult.optJSONArray("data");
						if (jsonArray != null) {
							return jsonArray.toString();
						}
					}
					data = jsonObject == null ? apiResult.optString("data") : jsonObject.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 出错样式是否忽略
	 *
	 * @return 默认不忽略
	 */
	@Override
	public boolean isErrorIgnored() {
		return false;
	}

	@Override
	public boolean isSuccessCode(int code) {
		// A -126 code is unwrapped exactly like 0.
		return code == 0 || code == -126;
	}
}
