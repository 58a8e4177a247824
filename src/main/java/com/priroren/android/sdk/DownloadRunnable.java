/*
 * Downloads one ApkDownloader task's file over resumable HTTP and then installs it. run records
 * the task in SoftBroadcast.records with a random notification id. It then calls download every
 * five seconds until that returns 1, and finally calls installApk. download learns the size with
 * one client, requests the data with another, and writes into task.filePath from
 * task.downloadedBytes on. downloadProgress, which DownloadButtonListener reads, is updated as it
 * goes.
 */
package com.priroren.android.sdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

class DownloadRunnable implements Runnable
{
	final ApkDownloader task;
	
	DownloadRunnable(ApkDownloader task)
	{
		this.task = task;
	}
	
	public int download()
	{
		HttpClient client = null;
		HttpClient client2 = null;
		HttpGet request = null;
		InputStream inputStream = null;
		RandomAccessFile outStream = null;
		int ret = -1;
		try
		{
			client = new DefaultHttpClient();
			client2 = new DefaultHttpClient();
			// 设置需要下载东西的路径
			request = new HttpGet(task.packageName);
			// 需要下载东西的文件大小
			HttpGet testRequest = new HttpGet( task.packageName);
			HttpResponse res = client2.execute(testRequest);
			// Full file size from a separate GET. It is -1 when the server sends no length, which
			// skips the completion shortcut and the percentage updates.
			int length = (int) res.getEntity().getContentLength();
			// If the byte count already equals the file size, the file is complete and no second
			// request is made.
			if ( length > 0 && length == task.downloadedBytes)
			{
				task.downloadProgress = 100;
				return 1;
			}
			else if ( !AdConfig.serverVersion.equals("1.0") && !AdConfig.serverVersion.equals("") )
			{
				// The Range header asks only for bytes from downloadedBytes on, so a 10000-byte
				// file with 4096 bytes done sends bytes=4096-10000. It is sent only when
				// AdConfig.serverVersion is neither "1.0" nor empty.
				request.addHeader( new BasicHeader("Range", "bytes=" + task.downloadedBytes + "-" + length) );
			}
			// 执行应用程序请求，得到返回信息
			res = client.execute(request);
			// 服务器没有只回断点之后的部分（206）时，回的是整个文件，从头写起
			if (res.getStatusLine().getStatusCode() != 206)
				task.downloadedBytes = 0;
			inputStream = res.getEntity().getContent();
			if (inputStream == null)
				return -1;
			// 设置下载文件的地址和文件名称
			File adImagesRootDir = new File( task.downloadDir );
			
			// 如果没有此文件夹，创建文件夹
			if (!adImagesRootDir.exists())
				adImagesRootDir.mkdir();
			
			File partFile = new File( task.filePath );
			// A file on disk that is already as long as the reported size counts as finished.
			if ( partFile.length() != 0 && partFile.length() == length)
			{
				task.downloadProgress = 100;
				return 1;
			}
			// With no bytes counted, any stale partial file is deleted, so writing starts from an
			// empty file.
			if (task.downloadedBytes == 0)
				partFile.delete();
			
			// 建立随机文件 从头下载时重新建立，续传时接着已下载的部分写
			File outFile = new File( task.filePath );
			// Mode "rwd" writes the file content through to storage on every write.
			outStream = new RandomAccessFile( outFile, "rwd");
			// 将文件指针移动到AppVersion进行往后读取数据
			outStream.seek( task.downloadedBytes );
			byte[] buffer = new byte[1024];
			int len = 0;
			// 从网络中读取数据写到流中
			while ((len = inputStream.read(buffer)) > 0)
			{
				// 将buffer中数据写入文件
				outStream.write(buffer, 0, len);
				// 累加起来
				task.downloadedBytes += len;
				if (length > 0)
					task.downloadProgress = (int) ( (float) ((float) task.downloadedBytes / length) * 100);
			}
			// Set to 100 when the stream ends, even if the length was unknown.
			task.downloadProgress = 100;
			outStream.close();
			inputStream.close();
			ret = 1;
		}
		catch (Exception e)
		{
			// 出错关闭文件和流并返回下载错误
			if ( outStream == null && inputStream == null)
				ret = -1;
			else
			{
				ret = -1;
				try
				{
					if (outStream != null)
						outStream.close();
					if (inputStream != null)
						inputStream.close();
				}
				catch ( IOException ee )
				{
					return -1;
				}
			}
			// After cleanup the error is printed and ret stays -1. downloadedBytes keeps its
			// count, so the next attempt resumes from there.
			e.printStackTrace();
		}
		finally
		{
			// 关闭两个客户端的连接
			if (client != null)
				client.getConnectionManager().shutdown();
			// Both clients are shut down on every path, including the early returns, because this
			// runs in finally.
			if (client2 != null)
				client2.getConnectionManager().shutdown();
		}
		return ret;
	}
	
	@Override
	public void run()
	{
		// 下载当前任务
		// 向已下载列表中添加
		DownloadRecord record = new DownloadRecord();
		record.setAdUrl( task.adUrl );
		record.setAdId( task.adId );
		record.setAdKind( task.adKind );
		record.setFilePath( task.filePath );
		record.setAdKey( task.adKey );
		record.setAdExtra( task.adExtra );
		record.setPackageName( task.packageName );
		// The id is seeded from the current time and kept below 1000000. It is stored on both the
		// task and the record.
		Random rand = new Random( ( new Date() ).getTime() );
		task.notificationId = rand.nextInt(1000000);
		record.setNotificationId( task.notificationId );
		SoftBroadcast.records.add( record );
		
		int ret = -1;
		// Retries without limit, pausing five seconds after each failed attempt. installApk runs
		// only after a successful download.
		while ( true )
		{
			ret = download();
			if ( ret == 1 )
				break;
			else
				try
				{
					Thread.sleep( 5000 );
				}
				catch (InterruptedException e)
				{
				}
		}
		task.installApk();
	}
}
