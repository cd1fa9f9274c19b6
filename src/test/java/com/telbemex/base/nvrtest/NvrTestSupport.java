package com.telbemex.base.nvrtest;

import com.telbemex.base.app.config.HMApplicationConfigFactory;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.securitytest.MemoryInitialContextFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;

import org.h2.jdbcx.JdbcDataSource;

/**
 * What the application server and Oracle give the SQL runner: the environment of
 * src/test/resources/workflow/HMApplicationConfig.xml (HMEnvironment "local", tibktm and tibnvr),
 * and an H2 database in Oracle mode bound in JNDI under the environment's DB_DATASOURCE.
 */
final class NvrTestSupport {

    static final String DATASOURCE = "jdbc/nvr";
    static final String SECURITY_FILE = "nvrdb.properties";

    private static JdbcDataSource dataSource;

    private NvrTestSupport() {
    }

    /**
     * Loads the Kana environment the way an application does, through EnvironmentLoader, unless
     * it is loaded already (the workflow tests load the same one and point its gateway elsewhere).
     */
    static Environment environment() {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MemoryInitialContextFactory.class.getName());
        Environment environment = Environment.getInstance();
        if (!DATASOURCE.equals(environment.getProperty("DB_DATASOURCE"))) {
            System.setProperty("HMApplicationConfigFile", "src/test/resources/workflow/HMApplicationConfig.xml");
            System.setProperty("HMEnvironment", "local");
            HMApplicationConfigFactory.reset();
            environment.load();
            // leave no parsed configuration and no settings behind for tests that read another file
            HMApplicationConfigFactory.reset();
            System.clearProperty("HMApplicationConfigFile");
            System.clearProperty("HMEnvironment");
        }
        return environment;
    }

    /** The H2 database (tables EMP, NVRSQL, JLR and the catalog view), created once. */
    static synchronized JdbcDataSource database() throws SQLException {
        environment();
        if (dataSource == null) {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL("jdbc:h2:mem:nvrtest;MODE=Oracle;DB_CLOSE_DELAY=-1");
            Connection conn = ds.getConnection("nvr", "nvrpw");
            Statement stmt = conn.createStatement();
            stmt.execute("RUNSCRIPT FROM 'classpath:nvrtest/nvr-schema.sql'");
            conn.close();
            dataSource = ds;
        }
        MemoryInitialContextFactory.bind(DATASOURCE, dataSource);
        return dataSource;
    }
}
