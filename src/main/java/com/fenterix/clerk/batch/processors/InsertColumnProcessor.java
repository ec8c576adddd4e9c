/*
 * Adds one column to every row. The header row gets the configured header, appended or at a
 * 1-based position, and that header array is then set on every later row. Data rows insert the
 * string form of the variable named by "valueVar" at one of three places: the end, the 1-based
 * position, or, for a fixed-width field, after the reader positions that start before it. A null
 * value inserts nothing.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.core.FixedPositionConfigMapping;
import com.fenterix.clerk.core.FixedPositionMapping;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.support.PatternMatcher;

public class InsertColumnProcessor implements ItemProcessor<RowItem, RowItem>
{
	private static Logger LOG = LoggerFactory.getLogger(InsertColumnProcessor.class);

	private Object _position;
	private String _header;
	/**
	 * Headers taken from the header row after insertion; once set, they are applied to every row
	 * processed afterwards, so the header row must come first.
	 */
	private String[] _newHeaders;
	private JavaService _javaService;
	private Collection<FixedPositionMapping> _readerPositions;
	private Collection<FixedPositionMapping> _readerDefault;
	private Collection<FixedPositionConfigMapping> _readerConfigurations;
	/**
	 * Kept across rows: it is replaced only when a row's fixedPosition setting is non-null, so a
	 * later row without one reuses the earlier value.
	 */
	private FixedPositionMapping _fixedPosition;
	
	public JavaService getJavaService()
	{
		return _javaService;
	}
	
	public void setJavaService(JavaService javaService)
	{
		_javaService = javaService;
	}

	public String getHeader()
	{
		return _header;
	}

	public void setHeader(String newHeader)
	{
		_header = newHeader;
	}

	public Object getPosition()
	{
		return _position;
	}

	public void setPosition(Object position)
	{
		_position = position;
	}
	
	public void setReaderPositions(Collection<FixedPositionMapping> readerPositions)
	{
		_readerPositions = readerPositions;
	}
	
	public void setReaderConfigurations(Collection<FixedPositionConfigMapping> readerConfigurations)
	{
		_readerConfigurations = readerConfigurations;
	}
	
	public void setReaderDefault(Collection<FixedPositionMapping> readerDefault)
	{
		_readerDefault = readerDefault;
	}
	
	@Override
	public RowItem process(RowItem item) throws Exception
	{
		if (item.isHeaderRow())
		{
			if (_header != null)
			{
				LOG.debug("Setting column's header {}", _header);
				if (_position == null)
				{
					item.addHeader(_header);
					_newHeaders = item.getHeaders();
				}
				else if (_position instanceof Integer)
				{
					item.addHeader(_header, (Integer) _position - 1);
					_newHeaders = item.getHeaders();
				}
				// The header row's column values are replaced by the header names themselves.
				item.setColumns(_newHeaders);
			}
		}
		else
		{
			// Variables are initialised from the "vars" setting and the cursors are moved to this
			// row before the value variable is read.
			_javaService.initVars((Map<?, ?>) _javaService.get("vars"));
			_javaService.updateCursores(item);
			String valueVar = (String) _javaService.get("valueVar");
			Object value = _javaService.getVariable(valueVar);
			Object fixedPosition = _javaService.get("fixedPosition");
			if(fixedPosition != null)
			{
				_fixedPosition = (FixedPositionMapping)fixedPosition;
			}
			if (value != null)
			{
				LOG.debug("Setting coumn's value {}", String.valueOf(value));
				if (_position == null && _fixedPosition == null)
				{
					item.addColumn(String.valueOf(value));
				}
				else if (_position instanceof Integer)
				{
					item.addColumn(String.valueOf(value), (Integer) _position - 1);
				}
				// An Integer position wins over a fixed position, as it does for the header.
				else if (_fixedPosition instanceof FixedPositionMapping)
				{
					int index = 0;
					Collection<FixedPositionMapping> positions = _readerPositions;

					if (_readerConfigurations != null)
					{
						boolean found = false;
						//Check if we are in a special group
						for (FixedPositionConfigMapping config : _readerConfigurations)
						{
							// The first non-default configuration whose pattern matches the row's
							// first column chooses the position list; otherwise the reader default
							// is used if set, else the plain reader positions.
							if (!config.isDefault() && PatternMatcher.match(config.getPattern(), item.getColumn(0)))
							{
								positions = config.getPositions();
								found = true;
								break;
							}
						}
						if (!found && _readerDefault != null)
						{
							positions = _readerDefault;
						}
					}

					if (positions != null)
					{
						// Counts the positions that start before the new field, stopping at the
						// first that does not, so positions are expected in ascending order:
						// starts 1, 5 and 12 with a field at 8 give index 2.
						for (FixedPositionMapping fp : positions)
						{
							if ((Integer) fp.getInitialPosition() < (Integer) _fixedPosition.getInitialPosition())
							{
								++index;
							}
							else
							{
								break;
							}
						}
					}
					// With no position list the index stays 0 and the value goes first.
					item.addColumn(String.valueOf(value), index);
				}
			}
		}
		if (_newHeaders != null)
		{
			item.setHeaders(_newHeaders);
		}
		
		return item;
	}
	
}
