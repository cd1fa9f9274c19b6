package com.telbemex.base.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * The TextFileWriter stream class creates a write-only stream that can only be used
 * in writing characters in text form.  The data should be buffered to improve efficiency
 * however not required.
 * 
 * <BR><BR>EXAMPLE:
 * TextFileWriter myfile = new TextFileWriter("c:/temp/myFile.txt");
 * myfile.write("Line of data");
 * myfile.closeFile();
 * 
 * 
 */
public class TextFileWriter implements Serializable{

	private static final long serialVersionUID = -6772551264851127215L;

	private static Logger logger = Logger.getLogger(TextFileWriter.class.getName());
	
	/**
	 * False until openFile succeeds. While it is false, write and writeln silently do nothing.
	 */
	private boolean fileOpened = false;
	
	private PrintWriter textFile;

	public TextFileWriter(){
		
	}
	
	/**
	 * Opens the writing file - uses the openFile methods.
	 * @param textFileName name and path of the file to be written.
	 * @throws IOException
	 */
	public TextFileWriter(String textFileName) throws IOException{
		openFile(textFileName);
	}

	/**
	 * Closes file and clears resources
	 */
	public void closeFile(){
		
		// Calling closeFile again after the first call does nothing.
		if(fileOpened) {
			textFile.close();
		}
		
		fileOpened = false;

	}
	
	/**
	 * Opens the writing file - if no file matches the parms then the file is created.
	 * @param textFileName name and path of the file to be written.
	 * @throws IOException
	 */
	public void openFile(String textFileName)throws IOException{
		
		// The file is created if missing, even when a writer is already open.
		File theFile = new File(textFileName);

		//************************************************************************
		// Checks to see if file exists, if not file is made.
		//************************************************************************
		if (!theFile.isFile()){
			try{
				logger.debug("Creating File [" + textFileName + "] ");
				theFile.createNewFile();
			}catch (IOException e){
				logger.error("IO Error Creating File [" + e.getMessage() + "] ");
				throw e;
			}catch (SecurityException e){
				logger.error("Error Creating File [" + e.getMessage() + "] ");
				throw new IOException("Error SecurityException on File [" + e.getMessage() + "] ");
			}
		}
		//***********************************************************************
		// Actual file open process
		//***********************************************************************
		try{
			// If a file is already open, the existing writer is kept and the new name is not used.
			// Without append mode, FileWriter empties an existing file.
			if (!fileOpened) {
				// Autoflush applies only to println, so text from write stays buffered until the
				// next writeln or closeFile. PrintWriter reports no write errors by throwing.
				textFile = new PrintWriter
					(new BufferedWriter
						(new FileWriter(theFile)), true);
				
				fileOpened = true;
			}
			
		}catch (IOException e){
			logger.error("Open File: " + e.getMessage());
			throw e;
		}
		
	}


	/**
	 * Writes a string to the file stream
	 * @param text string to write
	 */
	public void write(String text){
			
		if(fileOpened) textFile.print(text);
		
	}
	
	
	/**
	 * Writes one line to the text file.  The writter will take care of the 
	 * Carrage Return and New Line
	 * @param text string to write
	 */
	public void writeln(String text){
		
		if(fileOpened) textFile.println(text);
		
	}


	/**
	 * @return Returns the fileOpened.
	 */
	public boolean isFileOpened() {
		return fileOpened;
	}
}
