/*
 * Parses a channel's comma-separated configuration strings into arrays of listener hosts, port
 * numbers, SSL flags, qs hosts with expanded port ranges, and market-server hosts and ports, then
 * exposes them through getters. All parsing happens in the constructor, so a non-numeric port or a
 * qs range without a dash makes construction throw. The getters return the stored arrays directly,
 * except getQsPort, which builds a new int array.
 */
package com.zalrilio.util;

import java.util.ArrayList;

public class ChannelAddress {

	private String channelName;
	private String[] hosts;
	private int[] fromPorts;
	private int[] toPorts;
	private boolean[] sslEnabled;
	private String announcementHost;
	private String[] qsHosts;
	/**
	 * Each element is a raw list of Integer ports for the qs host at the same index in qsHosts.
	 */
	private ArrayList[] qsPorts;
	private String[] marketServerHosts;	
	private int[] marketServerFromPorts;
	private int[] marketServerToPorts;
	private String server;
	
	public ChannelAddress(String channelName, String listenerHosts, String fromPorts, String toPorts, String sslEnabledString,
					String announcementHost, String qsHosts, String qsPorts, String marketServerHosts, 
					String marketServerFromPorts, String marketServerToPorts, String server) {
		this.channelName = channelName;
		
		this.hosts = listenerHosts.split(",");
		
		// Each list is split on its own, and nothing here requires hosts, fromPorts, toPorts and
		// sslEnabled to have matching lengths.
		String[] aFromPorts = fromPorts.split(",");
		this.fromPorts = new int[aFromPorts.length];
		for (int i = 0; i < aFromPorts.length; i++) {
			this.fromPorts[i] = Integer.parseInt(aFromPorts[i]);
		}
			
		String[] aToPorts = toPorts.split(",");
		this.toPorts = new int[aToPorts.length];
		for (int i = 0; i < aToPorts.length; i++) {
			this.toPorts[i] = Integer.parseInt(aToPorts[i]);
		}
		
		String[] aSSLEnabled = sslEnabledString.split(",");
		this.sslEnabled = new boolean[aSSLEnabled.length];
		for (int i = 0; i < aSSLEnabled.length; i++) {
			// Any entry other than "true" in any letter case, including an empty entry, becomes
			// false.
			this.sslEnabled[i] = aSSLEnabled[i].equalsIgnoreCase("true");
		}
		
		this.announcementHost = announcementHost;
		
		this.qsHosts = qsHosts.split(",");
		String[] aQsPorts = qsPorts.split(",");
		// aQsPorts is read by host position, so qsPorts must have at least as many comma entries
		// as qsHosts, or the loop throws ArrayIndexOutOfBoundsException.
		this.qsPorts = new ArrayList[this.qsHosts.length];
		for (int i = 0; i < this.qsHosts.length; i++) {
			ArrayList qsPortList = new ArrayList();
			// An empty entry, as in "8000-8002,,9000-9000", leaves that host with an empty list;
			// "8000-8002" expands to 8000, 8001 and 8002, and a range with toPort below fromPort
			// also gives an empty list.
			if (aQsPorts[i].length()>0	) {
				int fromPort = Integer.parseInt(aQsPorts[i].substring(0, aQsPorts[i].indexOf("-")));
				int toPort = Integer.parseInt(aQsPorts[i].substring(aQsPorts[i].indexOf("-")+1));
				for (int j = fromPort; j <= toPort; j++) {
					qsPortList.add(Integer.valueOf(j));
				}
			}
			this.qsPorts[i] = qsPortList;
		}
		
		this.marketServerHosts = marketServerHosts.split(",");
		
		String[] aMarketServerFromPorts = marketServerFromPorts.split(",");
		this.marketServerFromPorts = new int[aMarketServerFromPorts.length];
		for (int i = 0; i < aMarketServerFromPorts.length; i++) {
			this.marketServerFromPorts[i] = Integer.parseInt(aMarketServerFromPorts[i]);
		}
		
		String[] aMarketServerToPorts = marketServerToPorts.split(",");
		this.marketServerToPorts = new int[aMarketServerToPorts.length];
		for (int i = 0; i < aMarketServerToPorts.length; i++) {
			this.marketServerToPorts[i] = Integer.parseInt(aMarketServerToPorts[i]);
		}
		
		this.server = server;
	}


	public String getChannelName() {
		return this.channelName;
	}


	public String[] getHosts() {
		return hosts;
	}


	public int[] getFromPorts() {
		return fromPorts;
	}


	public int[] getToPorts() {
		return toPorts;
	}


	public boolean[] getSSLEnabled() {
		return sslEnabled;
	}

	public String[] getMarketServerHosts(){
		return marketServerHosts;
	}

	public int[] getMarketServerFromPorts(){
		return marketServerFromPorts;
	}

	public int[] getMarketServerToPorts(){
		return marketServerToPorts;
	}
	
	public String getAnnoucementHost() {
		return announcementHost;
	}

	public String getQsHost(int index) {
		return qsHosts[index];
	}
	
	public int[] getQsPort(int index) {
		// Unboxes the stored Integer list into a new array, so changes to the result do not reach
		// qsPorts.
		ArrayList qsPort = qsPorts[index];
		int[] ports = new int[qsPort.size()];
		for (int j = 0; j < qsPort.size(); j++) {
			ports[j] = ((Integer)qsPort.get(j)).intValue();
		}
		return ports;
	}

	
	public String[] getQsHosts() {
		return qsHosts;
	}


	public ArrayList[] getQsPorts() {
		return qsPorts;
	}

	public String getServer() {
		return server;
	}
}
