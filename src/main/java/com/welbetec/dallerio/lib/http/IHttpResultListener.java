package com.welbetec.dallerio.lib.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 异步请求的结果：返回内容，或请求失败的原因
 */
public interface IHttpResultListener {
	void onComplete(String result);

	void onFileNotFoundException(FileNotFoundException e);

	void onIOException(IOException e);

	void onMalformedURLException(MalformedURLException e);
}
