package com.fenterix.clerk.core.external;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "SendJmsMapping")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class SendJmsMapping extends AbstractSendJms implements CommandMapping {
	/** if null, uses the default one */
	private String _declaredJmsConf;
	/** if false then send to queue */
	private boolean _isTopic;
	/** message to be sent */
	private String _messageVar;
	/** url of the core rest service */
	private String _restclientUrl;

	/** file input id if choosen */
	private String _fileInputId;

	/**
	 * The no-argument constructor serves JAXB, which fills the fields directly because of FIELD
	 * access.
	 */
	public SendJmsMapping() {
	}

	public SendJmsMapping(String declaredJmsConf, boolean isTopic,
			String messageVar, String restClientUrl) {
		_declaredJmsConf = declaredJmsConf;
		_isTopic = isTopic;
		_messageVar = messageVar;
		_restclientUrl = restClientUrl;
	}

	public SendJmsMapping(String inputId, String declaredJmsConf,
			boolean isTopic, String messageVar, String restClientUrl) {
		this(declaredJmsConf, isTopic, messageVar, restClientUrl);
		_fileInputId = inputId;
	}

	/**
	 * Sends the value of the message variable as it is; the row, cursor and writers are not used.
	 */
	@Override
	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> _writerMappings,
			Map<String, List<RowItem>> rows, int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		Object message = javaService.getVariable(_messageVar);
		sendJms(message, _restclientUrl);
	}

	/**
	 * Getter method for declaredJmsConf 
	 * 
	 * @return declaredJmsConf
	 */
	@Override
	public String getDeclaredJmsConf() {
		return _declaredJmsConf;
	}

	/**
	 * Getter method for isTopic 
	 * 
	 * @return isTopic
	 */
	@Override
	public boolean isTopic() {
		return _isTopic;
	}

	@Override
	public void execute(
			Collection<FileInputMapping> inputs,
			Map<String, RowItem> currentRows,
			Map<String, Integer> cursors,
			JavaService javaService,
			Map<String, List<RowItem>> rows,
			Map<String, FileWriterMapping> writerMappings)
					throws Exception {
		// Looks up the current row and cursor of the chosen file input; when that input id has no
		// cursor, including when no input id was given, 0 is passed since the cursor is not used.
		RowItem row = currentRows.get(_fileInputId);
		Integer cursorValue = cursors.get(_fileInputId);
		int cursor = cursorValue == null ? 0 : cursorValue.intValue();
		// A fresh writer map is passed, so this command never writes to the shared writers.
		execute(row, javaService, writerMappings, rows, cursor, new HashMap<String, FlatFileItemWriter<RowItem>>());
	}
}
