package com.fennorix.engine.statistics;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.PlatformType;
import com.fennorix.platform.entry.ResultCallback;
import com.fennorix.platform.network.ResponseCallback;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Statistics addin. 统计功能的主类，统计的发起点
 */
public class Statistics extends Addin {
	private boolean enabled;

	String serverUrl, gameName, channel, platform, networkUrl;

	private String requestPrefix;

	String ipLocation;

	PlayerData playerData;

	private StringBuffer urlBuilder;

	/**
	 * 将字符串转化为16进制格式
	 */
	private String toHex(final String s) {
		// String builder for result
		StringBuffer result = new StringBuffer("");

		// Some buffers required
		final char[] hexDigits = "0123456789ABCDEF".toCharArray();

		// UTF-16 big-endian with no byte order mark, two uppercase hex digits per byte. Example:
		// "AB" gives "00410042", so the game name "AB" becomes "game_00410042".
		try {
			// Translate chars into digits
			final byte[] bytes = s.getBytes("UnicodeBigUnmarked");
			for (int i = 0; i < bytes.length; i++) {
				// The mask keeps the sign bit of the byte from carrying over into the index, so it
				// stays within 0 to 15.
				result.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
				result.append(hexDigits[(bytes[i] & 0x0f)]);
			}
		} catch (UnsupportedEncodingException e) {
			// Without the encoding, statistics are turned off and the text built so far is
			// returned.
			enabled = false;
			e.printStackTrace();
		}

		return result.toString();
	}

	@Override
	public final void initialize() {
		// Initialize attributes
		urlBuilder = new StringBuffer();

		try {
			InputStream stream = null;

			// Read properties
			Properties properties = new Properties();
			stream = ResourceLoader.openFile("configs/", "statistics.config.xml");
			properties.load(stream);
			stream.close();

			// Grab platform
			Application application = TextResources.getInstance().getApplication();

			// Grab information
			enabled = properties.getProperty("ENABLE").equalsIgnoreCase("true");
			serverUrl = properties.getProperty("URL");
			// Properties.load reads the stream as ISO-8859-1, so the raw bytes are decoded again
			// as UTF-8.
			channel = new String(properties.getProperty("CHANNEL").getBytes("ISO-8859-1"), "utf8");
			PlatformType platformType = Application.getPlatformType();
			if (platformType == PlatformType.Android) {
				platform = "android";
			} else if (platformType == PlatformType.PC) {
				platform = "pc";
			} else if (platformType == PlatformType.iOS) {
				platform = "ios";
			} else {
				platform = "unknown";
			}

			// Use hex game name
			gameName = "game_" + this.toHex(new String(properties.getProperty("GAME").getBytes("ISO-8859-1"), "utf8"))
					.toLowerCase();

			// Load player data
			playerData = new PlayerData(application);

			// Clear memory
			properties.clear();
			properties = null;

			// Read network properties
			stream = ResourceLoader.openResource("network.bin");
			// network.bin holds two UTF strings in this order: the score server url, then the
			// request prefix.
			DataInputStream dis = new DataInputStream(stream);
			// read score server url
			networkUrl = dis.readUTF();
			// read request prefix
			requestPrefix = dis.readUTF();
			dis.close();
			dis = null;
			stream.close();
			stream = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onResult(Object result) {
	}

	/**
	 * 查看统计排行榜
	 */
	public final void showScoreboard(String scoreName) {
		// Get current game engine
		GameEngine game = TextResources.getInstance();
		Application application = game.getApplication();

		// Build url
		urlBuilder.delete(0, urlBuilder.length());
		// urlBuilder is shared with requestProtocol(); it is cleared before each use.
		urlBuilder.append(requestPrefix);
		urlBuilder.append("?AppName=");
		urlBuilder.append(application.getAppName());
		urlBuilder.append("&UUID=");
		urlBuilder.append(playerData.getUuid());
		urlBuilder.append("&recordID=");
		urlBuilder.append(game.getGameArchiveRecordID());
		urlBuilder.append("&scoreName=");
		urlBuilder.append(scoreName);

		// Build scoreboard
		game.show(urlBuilder.toString());
	}

	/**
	 * 联网处理协议信息
	 * 
	 * @param protocol
	 *            协议名
	 * @param callback
	 *            接收结果
	 */
	public final void requestProtocol(final String protocol, final ResultCallback callback) {
		// Get game instance
		final GameEngine game = TextResources.getInstance();

		// Build url
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append(requestPrefix);
		urlBuilder.append("?UUID=");
		urlBuilder.append(playerData.getUuid());
		urlBuilder.append("&recordID=");
		urlBuilder.append(game.getGameArchiveRecordID());
		urlBuilder.append("&protocol=");
		// The url string is taken before the thread starts, so the builder can be reused by the
		// next call.
		urlBuilder.append(protocol);

		// URL
		final String requestUrl = urlBuilder.toString();

		// Create new thread and send protocol
		new Thread(new ProtocolTask(this, requestUrl, callback)).start();
	}

	/**
	 * 发送统计标签
	 * 
	 * @param tag
	 *            标签名
	 * @param value
	 *            标签值
	 */
	public final void sendTag(final String tag, final String value, final ResponseCallback callback) {
		// "start" is sent even when statistics are off or on PC.
		final boolean isStart = tag.equals("start");
		if ((enabled) || isStart) {
			if ((!platform.equals("pc")) || isStart) {
				String prefixedTag;
				// "fee" and "start" keep their plain names; other tags are hex encoded. Example:
				// "ab" becomes "tag_00610062".
				if (tag.equals("fee") || isStart) {
					prefixedTag = "tag_" + tag;
				} else {
					prefixedTag = "tag_" + this.toHex(tag);
				}

				// Create new thread and send tag
				new Thread(new TagTask(this, prefixedTag, value, callback)).start();
			}
		}
	}

	/**
	 * 发起一项对应一条扩展参数的统计
	 * 
	 * @param otherParams
	 *            扩展参数
	 */
	public final void sendData(final HashMap otherParams, final ResponseCallback callback) {
		// The location is looked up once on the calling thread. A null result is stored as
		// "unknown", so it is not looked up again.
		if (ipLocation == null) {
			// Try to grab ip of location
			ipLocation = TextResources.getInstance().getIpLocation(true, true, true);
			if (ipLocation == null) {
				ipLocation = "unknown";
			}
		}

		// Create new thread and send data
		new Thread(new ExtendedScoreTask(this, otherParams, callback)).start();
	}

	@Override
	public final void destroy() {
		// This needs initialize() to have created playerData.
		playerData.dispose();
		playerData = null;
		serverUrl = null;
		gameName = null;
		channel = null;
		platform = null;
		ipLocation = null;
		networkUrl = null;
		requestPrefix = null;
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder = null;
	}

	public final void setPlayerName(final String playerName) {
		playerData.setPlayerName(playerName);
	}

	/**
	 * 通过addin提交score成绩统计
	 * 
	 * @param scoreName
	 *            分数标识(分类ID)
	 * @param score
	 *            分数(或分数串)
	 */
	public final void sendScore(final String scoreName, final String score, final ResponseCallback callback) {
		// Same one-time location lookup as in sendData().
		if (ipLocation == null) {
			// Try to grab ip of location
			ipLocation = TextResources.getInstance().getIpLocation(true, true, true);
			if (ipLocation == null) {
				ipLocation = "unknown";
			}
		}

		// Create new thread and send score
		new Thread(new ScoreTask(this, scoreName, score, callback)).start();
	}

	/**
	 * @return the playerData
	 */
	public final PlayerData getPlayerData() {
		return playerData;
	}

	/**
	 * @return the player name
	 */
	public final String getPlayerName() {
		return playerData.getPlayerName();
	}

	/**
	 * @return the uuid
	 */
	public final String getUuid() {
		return playerData.getUuid();
	}
}
