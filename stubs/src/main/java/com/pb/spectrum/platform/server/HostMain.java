/* Stand-in for the host platform (it cannot be had here): loads the module and serves it, no more. */
package com.pb.spectrum.platform.server;

import com.g1.dcg.manager.Manager;
import com.pb.spectrum.api.productsdk.DeployableManager;
import com.pb.spectrum.api.security.SystemMethod;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Properties;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Creates the stand-in host beans, loads the module's context (META-INF/spring/*.xml) as their
 * child, calls each @SystemMethod of each @DeployableManager bean and publishes every @Manager bean
 * under http://127.0.0.1:PORT/rest. Settings come from host.properties, or system properties of the
 * same name.
 */
public final class HostMain {

    private static final Properties SETTINGS = loadSettings();

    private final ConfigurableApplicationContext context;
    private final HttpServer server;

    private HostMain(ConfigurableApplicationContext context, HttpServer server) {
        this.context = context;
        this.server = server;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(setting("host.port"));
        start(port);
        System.out.println("Serving http://127.0.0.1:" + port + "/rest");
        Thread.currentThread().join();
    }

    public static HostMain start(int port) {
        GenericApplicationContext host = new GenericApplicationContext();
        StandInSecurityManager security = new StandInSecurityManager(setting("host.user"), setting("host.password"));
        StandInDataflowServer dataflows = new StandInDataflowServer();
        host.getBeanFactory().registerSingleton("productServiceManager", dataflows);
        host.getBeanFactory().registerSingleton("productJobExecutor", new StandInJobExecutor(dataflows));
        host.getBeanFactory().registerSingleton("productSecurityManager", security);
        host.getBeanFactory().registerSingleton("productAclManager", security);
        host.getBeanFactory().registerSingleton("licenseFactory", new StandInLicenseFactory());
        host.refresh();

        ConfigurableApplicationContext module = new ClassPathXmlApplicationContext(
                new String[] { "classpath*:META-INF/spring/*.xml" }, host);
        ResourceConfig resources = new ResourceConfig().register(JacksonFeature.class);
        for (String name : module.getBeanDefinitionNames()) {
            if (module.getBeanFactory().getBeanDefinition(name).isAbstract()) {
                continue;
            }
            Object bean = module.getBean(name);
            Class<?> beanClass = AopUtils.getTargetClass(bean);
            if (beanClass.isAnnotationPresent(DeployableManager.class)) {
                callSystemMethods(bean, beanClass);
            }
            if (beanClass.isAnnotationPresent(Manager.class)) {
                resources.register(bean);
            }
        }
        HttpServer server = JdkHttpServerFactory.createHttpServer(URI.create("http://127.0.0.1:" + port + "/rest"), resources);
        return new HostMain(module, server);
    }

    public ConfigurableApplicationContext getContext() {
        return context;
    }

    public void stop() {
        server.stop(0);
        context.close();
    }

    private static void callSystemMethods(Object bean, Class<?> beanClass) {
        for (Method method : beanClass.getMethods()) {
            if (method.isAnnotationPresent(SystemMethod.class)) {
                try {
                    method.invoke(bean);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("System method " + method + " failed", e);
                }
            }
        }
    }

    static String setting(String name) {
        return System.getProperty(name, SETTINGS.getProperty(name));
    }

    private static Properties loadSettings() {
        Properties settings = new Properties();
        try (InputStream in = HostMain.class.getClassLoader().getResourceAsStream("host.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return settings;
    }
}
