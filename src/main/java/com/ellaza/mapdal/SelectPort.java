/*
 * Finds the first bindable port in a range on a worker thread while the caller waits. The shared
 * instance carries both the result and an isNotified flag that is guarded by its lock.
 */
package com.ellaza.mapdal;

import java.io.IOException;
import java.net.ServerSocket;

/**根据提供的起始端口，自动检测可用的端口。
 * 
 */
public class SelectPort{
	public int mCheckedPort = 9898;
	public boolean isNotified = false;
	
	public static int selectPortInThread(final int startPort,final int endPort){
		final SelectPort selectPort = new SelectPort(); //put the int to a object for synchronization 
		
		new Thread(){
			@Override
			public void run() {
				selectPort.mCheckedPort = checkPort(startPort,endPort);
				synchronized (selectPort) {
					selectPort.notify();
					selectPort.isNotified = true;
					}
				}
			}.start();
		try {
			synchronized (selectPort) {
				// Looping on the flag covers spurious wakeups and a worker that finishes before
				// the caller starts waiting.
				while(!selectPort.isNotified){
					selectPort.wait();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return selectPort.mCheckedPort;
		
	}
	
	
	private static int checkPort (int startPort,int endPort){	
		// If every port is busy, the loop exits at endPort + 1; for example, the range 9000–9002
		// yields 9003.
		while(startPort<=endPort){
			try {
				ServerSocket test = new ServerSocket(startPort);
				test.close();
				break;
			}catch (IOException  e) {
				if (startPort == endPort) {
					e.printStackTrace();
				}
			}
			startPort+=1;
		}
		return startPort;
		
	}
	
}
