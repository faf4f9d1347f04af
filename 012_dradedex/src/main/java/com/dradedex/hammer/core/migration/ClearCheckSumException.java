/*
 * Checked exception with a fixed message about syncing the changelog. It wraps a cause and can
 * also carry Liquibase messages, which getMessages returns as the live list.
 */
package com.dradedex.hammer.core.migration;

import com.google.common.collect.Lists;

import java.util.List;

public class ClearCheckSumException extends Exception
{
	private List<String> messages = Lists.newArrayList();

	private static final long serialVersionUID = 1L;

	public ClearCheckSumException(Exception e)
	{
		super("A problem occurred while syncing the changelog", e);
	}

	public ClearCheckSumException(Exception e, List<String> messagesFromLb)
	{
		this(e);
		messages.addAll(messagesFromLb);
	}

	public List<String> getMessages()
	{
		return messages;
	}
	
}
