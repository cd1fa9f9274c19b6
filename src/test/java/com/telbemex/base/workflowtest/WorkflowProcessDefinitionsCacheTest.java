/*
 * Runs the process definitions cache through three modes, each chosen through the shared
 * environment table. It first checks the definitions as loaded for "local" and the order process's
 * pid, default entry and node count. It then sets CacheType to SAVE and reloads, which writes each
 * definition as an XML file into a JUnit temporary directory. Finally it sets CacheType to FILE
 * and reloads from those files. The SAVE step must come before FILE, since FILE reads what SAVE
 * wrote.
 */
package com.telbemex.base.workflowtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.processdefinition.cache.ProcessDefinitionsCache;
import com.telbemex.base.processdefinition.to.ProcessDefinitionTO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** Process definitions from the gateway (MEMORY), saved to files (SAVE) and read back (FILE). */
@ExtendWith(WorkflowFixture.class)
public class WorkflowProcessDefinitionsCacheTest {

    @Test
    public void memorySaveAndFile(@TempDir Path dir) throws Exception {
        WorkflowFixture.load("local");
        ProcessDefinitionsCache cache = ProcessDefinitionsCache.getInstance();
        ProcessDefinitionTO order = (ProcessDefinitionTO) cache.getProcessDefinitions().getProcessDefinitions().get("tibktmOrder.1.0");
        assertEquals("1001", order.getPid());
        assertEquals("Start", order.getDefaultEntry());
        assertEquals(6, order.getNodes().size());

        Hashtable env = Environment.getInstance().getEnvironment();
        // The value ends in the platform separator, so a file name can follow it directly and
        // still land inside the temporary directory.
        env.put("ProcessCacheDir", dir.toString() + File.separator);
        env.put("CacheType", "SAVE");
        cache.reload(WorkflowExample.APPLICATION_ID);
        // The saved file is named by the definition's key plus ".xml": "tibktmApproval.1.0"
        // becomes "tibktmApproval.1.0.xml".
        String saved = new String(Files.readAllBytes(dir.resolve("tibktmApproval.1.0.xml")));
        assertFalse(saved.contains("Selector"));

        env.put("CacheType", "FILE");
        // ProcessCacheDir is still set from the SAVE step, so this reload reads the files just
        // written to the same temporary directory.
        cache.reload(WorkflowExample.APPLICATION_ID);
        ProcessDefinitionTO approval = (ProcessDefinitionTO) cache.getProcessDefinitions().getProcessDefinitions().get("tibktmApproval.1.0");
        assertEquals("ApprovalStart", approval.getDefaultEntry());
        // After reading from files, the definitions map holds two entries.
        assertEquals(2, cache.getProcessDefinitions().getProcessDefinitions().size());
    }
}
