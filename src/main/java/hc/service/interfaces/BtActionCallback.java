package hc.service.interfaces;

/**
 * Callbacks for device discovery and connection state changes.
 */
public interface BtActionCallback {
	void btDeviceFound(String name,String address);

	/**
	 * 返回连接状态
	 * @param state 状态
	 * @param message 返回的消息
	 */
	void btChangedState(int state, String message);
	
	void btConnectionChangedState(int state, String message);

	/**
	 *  返回搜索状态
	 * @param state 搜索状态
	 * @param message 消息
	 */
	void btDiscoveryState(String state, String message);
}
