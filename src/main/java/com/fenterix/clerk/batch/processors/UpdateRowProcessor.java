/*
 * Overwrites selected cells of rows that pass a filter. For each row the JavaService variables are
 * initialised and bound to the row. The Boolean variable named by "filterVar" then decides whether
 * to update. If it does, each mapping in "params" writes its value variable's string form into a
 * column found by header name or by 1-based number.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.core.FileColumnMapping;

import java.util.Collection;
import java.util.Map;

import org.springframework.batch.item.ItemProcessor;

public class UpdateRowProcessor implements ItemProcessor<RowItem, RowItem>
{
	private JavaService _javaService;
	private Collection<FileColumnMapping> _params;
	
	public JavaService getJavaService()
	{
		return _javaService;
	}
	
	public void setJavaService(JavaService javaService)
	{
		_javaService = javaService;
	}

	@Override
	public RowItem process(RowItem item) throws Exception
	{
		_javaService.initVars((Map<?, ?>)_javaService.get("vars"));
		_javaService.updateCursores(item);

		String filterVar = (String)_javaService.get("filterVar");
		// The variable must evaluate to a Boolean, since it is unboxed in the condition.
		Boolean filter = (Boolean)_javaService.getVariable(filterVar);
		
		if(filter)
		{
			_params = (Collection<FileColumnMapping>)_javaService.get("params");
			item = updateRow(item);
		}
		
		return item;
	}

	private RowItem updateRow(RowItem item)
	{
		String[] headers = item.getHeaders();

		for(FileColumnMapping mapping : _params)
		{
			int index = 0;
			
			if(mapping.isHeaderIdentification()) 
			{
				// When no header equals the name, the mapping is skipped.
				String header = (String) mapping.getIndex();
				index = -1;
				
				for (int i=0; i<headers.length;++i) 
				{
            	    if (header.equals(headers[i]))
            	    {
            	        index = i;
                        break;
                    }
				}
				if (index < 0)
				{
					continue;
				}
			}
			else
			{
				// Numeric indexes are 1-based, so index 2 writes the second column.
				index = (Integer) mapping.getIndex() - 1;
			}
			
			// String.valueOf turns a null variable into the text "null".
			item.getColumns()[index] = String.valueOf(_javaService.getVariable(mapping.getValueVar()));
		}
		
		return item;
	}
}
