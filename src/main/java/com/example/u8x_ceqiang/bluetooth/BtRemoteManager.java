/*
 * Lazily created singleton that binds to a remote Bluetooth service through an AIDL interface,
 * using an intent with a fixed action and package, and forwards control calls to it. These calls
 * cover Bluetooth on and off, scanning, socket connection, file and folder operations, and the
 * auto-connect flag. Once connected it registers two binder stubs with the service, and those
 * stubs fan each incoming event out to the local listener lists. The shared mBluetoothManager
 * field is set on connect and cleared on disconnect, unbind or binder death. While it is null,
 * every forwarding method does nothing or returns null or false. setBindCallBack should be called
 * before bind(), because onServiceConnected invokes the callback directly.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;

import hc.service.Bean_HtModel;
import hc.service.IBluetoothManager;
import hc.service.IBtActionCallback;
import hc.service.IBtDataCallback;
import hc.service.interfaces.BtActionCallback;
import hc.service.interfaces.BtDataCallback;

import java.util.ArrayList;

public class BtRemoteManager {

	/**
	 * Remote proxy to the service; null means not bound yet or the connection was lost.
	 */
	private IBluetoothManager mBluetoothManager;
    /**
     * Created on the first getInstance() call and returned unchanged afterwards.
     */
    private static BtRemoteManager instance = null;
    private BindCallBack callBack;

    /**
     * Each listener list is also its own lock, taken both by register/unregister and by the stubs
     * while dispatching. A listener must not register or unregister from inside its callback: the
     * lock is reentrant on the same thread, and changing an ArrayList during the for-each throws
     * ConcurrentModificationException.
     */
    private ArrayList<BtActionCallback> mOnBtActionCallback = new ArrayList<>();
    private ArrayList<BtDataCallback> mBtDataCallback = new ArrayList<>();
    
    public static BtRemoteManager getInstance(){
        if(instance==null){
        	instance = new BtRemoteManager();
        }
        return instance;
    }

	/**
	 * Binding is asynchronous: the proxy only becomes usable once onServiceConnected runs.
	 * BIND_AUTO_CREATE starts the service if it is not already running.
	 */
	public void bind(){
        Log.d("","lxp,bind()");
		if(mBluetoothManager == null)
		{
			Intent i = new Intent();
			i.setAction("com.hc.u9.hcu9bluetooth.BluetoothServer"); //启动服务的action
			i.setPackage("com.hc.start");//启动服务的包名
			Base_App.mContext.bindService(i, connection, Context.BIND_AUTO_CREATE);
		}
    }
	
	public void unbind(){
		// Acts only when a proxy exists and its binder is still alive. Clearing the field
		// afterwards turns the forwarding methods into no-ops and lets bind() bind again. Android
		// does not call onServiceDisconnected for an explicit unbind, which is why the field is
		// cleared here.
		if (connection != null && mBluetoothManager != null)
		{
			if (mBluetoothManager.asBinder().isBinderAlive()) {
				Log.d("","lxp,unbind,解绑服务");
				Base_App.mContext.unbindService(connection);
				mBluetoothManager = null;
			}
		}
	}
	
    private ServiceConnection connection = new ServiceConnection() {
    	
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the raw binder in the generated proxy that all forwarding methods use.
			mBluetoothManager = IBluetoothManager.Stub.asInterface(service);
            Log.i("AIDLDATA", "lxp,绑定成功");
            callBack.bindResp(true);
            try {
				// Registering the two stubs is what routes service events into the listener lists.
				// A RemoteException is only printed, leaving the proxy set but without event
				// delivery.
				mBluetoothManager.registerBluetoothAction(mIBtActionCallback);
				mBluetoothManager.registerBtDataCallback(mIBtDataCallback);
			} catch (RemoteException e2) {
				e2.printStackTrace();
			}

			try {
				// Ties the service's death to mDeathRecipient, which clears the proxy and binds
				// again.
				service.linkToDeath(mDeathRecipient, 0);// 设置能够感应到Binder死亡
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
            Log.i("AIDLDATA", "lxp,onServiceDisconnected");
            // Android keeps this binding and calls onServiceConnected again if the service
            // restarts.
            mBluetoothManager = null;
		}
	};
	
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		
        @Override
        public void binderDied() {
        	// Returns early if the proxy was already cleared, for example by
        	// onServiceDisconnected, so no rebind happens on that path.
        	if(mBluetoothManager == null)
        		return;

            // Detaches the recipient from the dead binder before the proxy reference is dropped.
            mBluetoothManager.asBinder().unlinkToDeath(mDeathRecipient, 0);
            mBluetoothManager = null;

            // Because the field is now null, bind() issues a fresh bindService.
            bind();
        }
    };


    /**
     * Every forwarding method follows one pattern: it is synchronized on the singleton so remote
     * calls are serialized, it is skipped when unbound, and any RemoteException is printed and
     * swallowed.
     */
    public synchronized void openBt() {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.openBt();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void closeBt() {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.closeBt();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public synchronized void startScanBT() {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.startScanBT();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void closeBtSocket() {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.closeBtSocket();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public synchronized void stopScanBT() {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.stopScanBT();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void connectBtSocket(String address) {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.connectBtSocket(address);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    
    public synchronized void openDir() {
    	
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.openDir();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public synchronized void resetReadDataCount()
    {
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.resetReadDataCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } 	    	
    }
    
    /**
     * Returns null both when unbound and when the remote call fails.
     */
    public synchronized String getConnectAddress() {
        if(mBluetoothManager!=null){
            try {
            	 return mBluetoothManager.getConnectAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
		return null; 	    	
    }


    public synchronized void openFolder(String filepath) {
    	
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.openFolder(filepath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public synchronized void openHTFile(String path) {
    	
        if(mBluetoothManager!=null){
            try {
            	mBluetoothManager.openHTFile(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false when unbound or on failure, so callers cannot tell "not bound" from "not
     * connected".
     */
    public synchronized boolean getConnectState() {
        if(mBluetoothManager!=null){
            try {
            	return mBluetoothManager.getConnectState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
		return false;
    }
    public synchronized boolean isAutoConn() {
        if(mBluetoothManager!=null){
            try {
            	return mBluetoothManager.isAutoConn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
		return false;
    }
    /**
     * The flag is silently dropped if the service is not bound.
     */
    public synchronized void setAutoConn(boolean reload_pre) {
        if(mBluetoothManager!=null){
            try {
            	 mBluetoothManager.setAutoConn(reload_pre);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BtDataCallback 监听列表
     *
     * @param listener {@link BtDataCallback}
     */
    public void registerBtDataCallback(BtDataCallback listener) {
        synchronized (mBtDataCallback) {
            // The contains() check, based on equals(), keeps a listener from being added twice and
            // so from receiving each event twice.
            if (!mBtDataCallback.contains(listener))
            	mBtDataCallback.add(listener);
        }
    }
    /**
     * BtDataCallback 监听列表
     *
     * @param listener {@link BtDataCallback}
     */
    public void unregisterBtDataCallback(BtDataCallback listener) {
        synchronized (mBtDataCallback) {
            if (mBtDataCallback.contains(listener))
            	mBtDataCallback.remove(listener);
        }
    }
    
    
    /**
     * BtActionCallback 监听列表
     *
     * @param listener {@link BtActionCallback}
     */
    public void registerBluetoothAction(BtActionCallback listener) {
        synchronized (mOnBtActionCallback) {
            if (!mOnBtActionCallback.contains(listener))
                mOnBtActionCallback.add(listener);
        }
    }

    /**
     * BtActionCallback 监听列表
     *
     * @param listener {@link BtActionCallback}
     */
    public void unregisterBluetoothAction(BtActionCallback listener) {
        synchronized (mOnBtActionCallback) {
            if (mOnBtActionCallback.contains(listener))
                mOnBtActionCallback.remove(listener);
        }
    }
    
    /**
     * When the service calls from another process, these methods run on a binder thread rather
     * than the main thread, so listeners that touch views must switch threads themselves.
     */
    private IBtDataCallback mIBtDataCallback = new IBtDataCallback.Stub() {
		@Override
		public void btDataResp(String strShiLiu)  throws RemoteException {
            // The lock is held for the whole dispatch, so a slow listener delays other events and
            // any register or unregister call on other threads.
            synchronized (mBtDataCallback) {
                for (BtDataCallback listener : mBtDataCallback) {
                    listener.setBtData(strShiLiu);
				}
            }
		}


		@Override
		public void btHtFileResp(Bean_HtModel htRecord, boolean bFileEof)  throws RemoteException {
			 synchronized (mBtDataCallback) {
	                for (BtDataCallback listener : mBtDataCallback) {
	                    listener.setHtFileResp(htRecord, bFileEof);
					}
	         }

		}


		@Override
		public void btHtFileFinish(boolean bSucPC)  throws RemoteException {
			synchronized (mBtDataCallback) {
                for (BtDataCallback listener : mBtDataCallback) {
                    listener.setHtFileFinish(bSucPC);
				}
            }
		}


		@Override
		public void btReadDataCount(String strDataCount, int nIsNewData ) throws RemoteException {
			synchronized (mBtDataCallback) {
                for (BtDataCallback listener : mBtDataCallback) {
                    listener.setReadDataResp(strDataCount, nIsNewData);
				}
            }
		}
		@Override
		public void btReadCRCError(int nDataCount) throws RemoteException {
			synchronized (mBtDataCallback) {
                for (BtDataCallback listener : mBtDataCallback) {
                    listener.setReadCRCError(nDataCount);
				}
            }
			
		}

	
	};
    /**
     * Same dispatch scheme as the data stub, but over the action-listener list and its lock.
     */
    private IBtActionCallback mIBtActionCallback = new IBtActionCallback.Stub() {
		@Override
		public void btConnectionChangedState(int nState,String strMsg) throws RemoteException {
            synchronized (mOnBtActionCallback) {
                for (BtActionCallback listener : mOnBtActionCallback) {
            		
                    listener.btConnectionChangedState(nState, strMsg);
                }
            }
			
		}


		@Override
		public void btChangedState(int nState,String strMsg) throws RemoteException {
            synchronized (mOnBtActionCallback) {
                for (BtActionCallback listener : mOnBtActionCallback) {
                    listener.btChangedState(nState, strMsg);
                }
            }
		}


		@Override
		public void btDeviceFound(String strName, String strAddress)   throws RemoteException {
            synchronized (mOnBtActionCallback) {
                for (BtActionCallback listener : mOnBtActionCallback) {
                	listener.btDeviceFound(strName, strAddress);
                }
            }
		}


		@Override
		public void btDiscoveryState(String action, String strMsg) throws RemoteException {
            synchronized (mOnBtActionCallback) {
                for (BtActionCallback listener : mOnBtActionCallback) {
                    listener.btDiscoveryState(action,strMsg);
                }
            }

		}

    };

    
	public interface BindCallBack{
        /**
         * Called by onServiceConnected; the shown code only ever passes true.
         */
        void bindResp(boolean isBinded);
    }
	
	/**
	 * Holds a single callback; a later call replaces the earlier one.
	 */
	public void setBindCallBack(BindCallBack callBack){
        this.callBack = callBack;
    }
}
