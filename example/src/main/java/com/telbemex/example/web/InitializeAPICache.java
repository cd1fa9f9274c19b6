package com.telbemex.example.web;

/** The example's cache start-up servlet: the framework's servlet with the applicationId from web.xml. */
public class InitializeAPICache extends com.telbemex.base.kana.utilities.InitializeAPICacheAbs { }
