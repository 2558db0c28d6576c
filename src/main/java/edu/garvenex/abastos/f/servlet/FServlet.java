package edu.garvenex.abastos.f.servlet;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FConverters;
import edu.garvenex.abastos.f.annotation.FDirective;
import edu.garvenex.abastos.f.annotation.FExceptionHandlers;
import edu.garvenex.abastos.f.annotation.FGlobalConverter;
import edu.garvenex.abastos.f.annotation.FGlobalExceptionHandler;
import edu.garvenex.abastos.f.annotation.FParam;
import edu.garvenex.abastos.f.converter.FDefaultBooleanConverter;
import edu.garvenex.abastos.f.converter.FDefaultDateConverter;
import edu.garvenex.abastos.f.converter.FDefaultDoubleConverter;
import edu.garvenex.abastos.f.converter.FDefaultFloatConverter;
import edu.garvenex.abastos.f.converter.FDefaultIntegerConverter;
import edu.garvenex.abastos.f.converter.FDefaultLongConverter;
import edu.garvenex.abastos.f.converter.FDefaultStringConverter;
import edu.garvenex.abastos.f.converter.FDefault_boolean_Converter;
import edu.garvenex.abastos.f.converter.FDefault_double_Converter;
import edu.garvenex.abastos.f.converter.FDefault_float_Converter;
import edu.garvenex.abastos.f.converter.FDefault_int_Converter;
import edu.garvenex.abastos.f.converter.FDefault_long_Converter;
import edu.garvenex.abastos.f.directives.CheckboxFieldFDirective;
import edu.garvenex.abastos.f.directives.ErrorCountFDirective;
import edu.garvenex.abastos.f.directives.FieldErrorFDirective;
import edu.garvenex.abastos.f.directives.LoopFDirective;
import edu.garvenex.abastos.f.directives.SelectFieldFDirective;
import edu.garvenex.abastos.f.directives.TextFieldFDirective;
import edu.garvenex.abastos.f.directives.TextOutputFDirective;
import edu.garvenex.abastos.f.directives.ValidationErrorsFDirective;
import edu.garvenex.abastos.f.exception.FActionReturnTypeException;
import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.exception.FException;
import edu.garvenex.abastos.f.exception.FExceptionHandlerException;
import edu.garvenex.abastos.f.exception.FExecuteActionException;
import edu.garvenex.abastos.f.exception.FExecuteValidatorException;
import edu.garvenex.abastos.f.exception.FInitBeanException;
import edu.garvenex.abastos.f.exception.FInitConverterException;
import edu.garvenex.abastos.f.exception.FInitExceptionHandlerException;
import edu.garvenex.abastos.f.exception.FParseParamException;
import edu.garvenex.abastos.f.exception.FParseUrlException;
import edu.garvenex.abastos.f.exception.FProcessParamException;
import edu.garvenex.abastos.f.exception.FRedirectException;
import edu.garvenex.abastos.f.exception.FRepeatedActionException;
import edu.garvenex.abastos.f.exception.FRepeatedBeanException;
import edu.garvenex.abastos.f.exception.FUnknownActionException;
import edu.garvenex.abastos.f.exception.FUnknownActionParamException;
import edu.garvenex.abastos.f.exception.FUnknownBeanException;
import edu.garvenex.abastos.f.exception.FValidatorClassException;
import edu.garvenex.abastos.f.exception.FViewException;
import edu.garvenex.abastos.f.exception.FWrongActionParamTypeException;
import edu.garvenex.abastos.f.interfaces.FExceptionHandler;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.interfaces.FInboundValidator;
import edu.garvenex.abastos.f.model.FInstalledAction;
import edu.garvenex.abastos.f.model.FInstalledBean;
import edu.garvenex.abastos.f.model.FInstalledParam;
import edu.garvenex.abastos.f.model.FRequestResult;
import edu.garvenex.abastos.f.utils.FConstants;
import edu.garvenex.abastos.f.utils.FNullClass;
import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.reflections.Reflections;
import org.reflections.scanners.TypeAnnotationsScanner;

/**
 * Servlet central d'atenció de peticions, responsable en última instància 
 * de la majoria dels processaments necessaris per crear el valor de retorn així
 * com de la crida a les accions dels contenidors i de la càrrega i renderitzat 
 * de les plantilles FreeMarker corresponents.   
 * 
 * Aquest servlet és el que conté tota la lògica funcional de l'aplicació FFramework. 
 * 
 * @see #init(ServletConfig) 
 * @see #service(HttpServletRequest, HttpServletResponse) 
 */
public class FServlet extends HttpServlet {
	
	/* Nom del paràmetre d'inicialització que conté el prefix de paquets java on es cerquen automàticament les classes de contenidors. */
	private static final String PARAM_ROOT_PACKAGE = "root.package";

	/* Nom del paràmetre d'inicialització que conté el path/ruta base dels arxius de plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static final String PARAM_TEMPLATE_PATH = "template.path";

	/* Nom del paràmetre d'inicialització que conté l'extensió dels arxius de la plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static final String PARAM_EXTENSIO_ARXIUS_VISTA = "template.extension";
	
	/* Valor per defecte del prefix de paquets java on es cerquen automàticament les classes de contenidors. */
	private static final String DEFAULT_ROOT_PACKAGE = "";

	/* Valor per defecte del path/ruta base dels arxius de plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static final String DEFAULT_TEMPLATE_PATH = "/WEB-INF/";

	/* Extensió per defecte dels arxius de la plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static final String DEFAULT_EXTENSIO_ARXIUS_VISTA = ".ftl";

	/* Atribut del context del servlet on es guarda el mapa d'objectes (contenidors) instal·lats a la aplicació. */
	private static final String ATTR_INSTALLED_BEANS = "F_INSTALLED_BEANS";

	/* Atribut del context del servlet on es guarda el mapa d'objectes globals amb conversors de dades instal·lats a la aplicació. */
	private static final String ATTR_GLOBAL_CONVERTERS = "F_GLOBAL_CONVERTERS";

	/* Atribut del context del servlet on es guarda el mapa d'objectes globals amb gestors d'excepcions instal·lats a la aplicació. */
	private static final String ATTR_GLOBAL_EXCEPTION_HANDLERS = "F_GLOBAL_EXCEPTION_HANDLERS";

	/* Atribut de la sessió on es guarden els contenidors de la sessió que conté els beans d'àmbit SESSION. */
	private static final String ATTR_SESSION_BEANS = "F_SESSION_BEANS";

	/* Atribut de la petició on es guarden els contenidors de la petició que conté els beans d'àmbit REQUEST. */
	private static final String ATTR_REQUEST_BEANS = "F_REQUEST_BEANS";

	/* Atribut de la sessió on es guarda l'últim ID de vista processada. */
	private static final String ATTR_LAST_VIEW = "F_LAST_VIEW";

	/* L'objecte de manteniment i accés a la configuració de les plantilles FreeMarker responsables de renderitzar les vistes. */
	private static Configuration freeMarkerCfg;
	
	/* El path/ruta base dels arxius de plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static String templatePath;

	/* L'extensió dels arxius de la plantilla FreeMarker que renderitzen les vistes retornades pels contenidors. */
	private static String viewExtension;

	/**
	 * Procés d'inicialització del servlet i configuració del motor FreeMarker compartit.
	 * Es fa l'escaneig per cercar automàticament tots els contenidors de dades i accions FFramework
	 * instal·lats i disponibles per ser usats per aquesta aplicació. Aquesta cerca es fa començant
	 * pel paquet base que es pot indicar amb el paràmetre d'inicialització 
	 * {@code root.package}. 
	 * Per a cada contenidor s'inicialitza la classe i es construeix un objecte "F" anomenat 
	 * {@code FInstalledBean} que es guarda en la col·lecció de contenidors instal·lats,
	 * emmagatzemada en un atribut del context del servlet.  
	 *   
	 * @see FBean
	 * @see FAction
	 * @see FConverters
	 * @see FParam
	 * 
	 * @see FInstalledBean
	 * @see FInstalledAction
	 * @see FInstalledParam
	 * 
	 * @param sc la configuració del Servlet
	 * @throws ServletException excepció llançada si el servlet no s'ha pogut configurar correctament
	 */
	@Override
	public void init(ServletConfig sc) throws ServletException {
		super.init(sc);
		try {
			log("init");
			
			//Recuperació i configuració centralitzada del motor FreeMarker.
			//  Obtenir la configuració dels paràmetres d'inicialització del servlet.
			templatePath = sc.getInitParameter(PARAM_TEMPLATE_PATH);
			if (FUtils.emptyString(templatePath))
				templatePath = DEFAULT_TEMPLATE_PATH;
			viewExtension = sc.getInitParameter(PARAM_EXTENSIO_ARXIUS_VISTA);
			if (FUtils.emptyString(viewExtension))
				viewExtension = DEFAULT_EXTENSIO_ARXIUS_VISTA;
			
			//  Carregar el motor de plantilles FreeMarker, amb els camins correctes i sense cap configuració a fitxers extra.
			freeMarkerCfg = new Configuration();
			freeMarkerCfg.setServletContextForTemplateLoading(getServletContext(), templatePath);
			
			//  Configurar el tipus d'ObjectWrapper
			freeMarkerCfg.setObjectWrapper(new DefaultObjectWrapper());
			
			
			// Configuració de les directives FreeMarker integrades (FTextField, FSelectField, FTextOutput, ...)
			initDefaultFDirectives(freeMarkerCfg);
			
			log("Motor de plantilles configurat amb ruta base "+templatePath+" i extensió \"" + viewExtension + "\".");
	
	
			//Cercar i procés automàtic dels contenidors instal·lats a la aplicació FFramework
			//  Obtenint primer el paràmetre d'inicialització que conté la ruta del paquet base.
			String pkg_name = sc.getInitParameter(PARAM_ROOT_PACKAGE);
			if (FUtils.emptyString(pkg_name))
				pkg_name = DEFAULT_ROOT_PACKAGE;
			log(
				"Inici de l'escaneig de components. Paquet base " + pkg_name + ".");
	
			//  Obtenir una instància de l'objecte responsable de fer l'escaneig d'anotacions de classe.
			Reflections reflections = new Reflections(pkg_name, new TypeAnnotationsScanner());
			
			//  Trobar totes les classes marcades amb l'anotació de contenidor.
			Set<Class<?>> beans = reflections.getTypesAnnotatedWith(FBean.class);
			log(
				"S'han trobat " + beans.size() + " candidats a contenidor de dades (bean).");
			Map<String, FInstalledBean> installedBeans = new HashMap<String, FInstalledBean>();
			for (Class<?> clazz : beans) {
				log(
					"Processant contenidor de dades de la classe " + clazz.getName() + ".");
	
				//  Configurar el contenidor.
				FBean fbean = clazz.getAnnotation(FBean.class);
				FInstalledBean iBean = new FInstalledBean();
				if (FUtils.emptyString(fbean.name()))
					iBean.setName(clazz.getSimpleName().toLowerCase());
				else
					iBean.setName(fbean.name());
				iBean.setBeanClass(clazz);
				iBean.setScope(fbean.scope());
				iBean.setActions(new HashMap<String, FInstalledAction>());
	
				//  Gestors d'excepcions del contenidor
				iBean.setExceptionHandlers(new HashMap<Class<? extends Throwable>, FExceptionHandler>());
				FExceptionHandlers fhandlers = clazz.getAnnotation(FExceptionHandlers.class);
				if (fhandlers != null) {
					for (int i=0; i<fhandlers.handlers().length; i++) {
						try {
							FExceptionHandler h = fhandlers.handlers()[i].newInstance();
							for (Class<? extends Throwable> ct : h.getAcceptedClasses())
								if (!iBean.getExceptionHandlers().containsKey(ct))
									iBean.getExceptionHandlers().put(ct, h);
								else
									log(
										"Atenció, més d'un gestor d'excepcions trobat per " +
										ct.getName() + " al contenidor " + iBean.getName() +
										", prevaleix el primer en ordre.");
						} catch (Exception e) {
							throw new FInitExceptionHandlerException(iBean.getName(), null, i+1, e);
						}
					}
				}
				
				//  Conversors del contenidor
				iBean.setConverters(new HashMap<Class, FInboundConverter>());
				FConverters fconverters = clazz.getAnnotation(FConverters.class);
				if (fconverters != null) {
					for (int i=0; i<fconverters.converters().length; i++) {
						try {
							FInboundConverter c = fconverters.converters()[i].newInstance();
							if (!iBean.getConverters().containsKey(c.getConverterClass()))
								iBean.getConverters().put(c.getConverterClass(), c);
							else
								log(
									"Atenció, més d'un conversor trobat per " +
									c.getConverterClass().getName() + " al contenidor " + iBean.getName() +
									", prevaleix el primer en ordre.");
						} catch (Exception e) {
							throw new FInitConverterException(iBean.getName(), null, i+1, e);
						}
					}
				}
	
				//  Processar les accions del contenidor.
				Method[] methods = clazz.getMethods();
				for (Method m : methods) {
					FAction faction = m.getAnnotation(FAction.class);
					if (faction != null) {
						log(
							"Acció detectada al mètode " + m.getName() + ".");
						
						FInstalledAction iAction = new FInstalledAction();
						if (FUtils.emptyString(faction.name()))
							iAction.setName(m.getName());
						else
							iAction.setName(faction.name());
						iAction.setContentType(faction.contentType());
						
						if (!String.class.equals(m.getReturnType()))
							throw new FActionReturnTypeException(iBean.getName(), iAction.getName(), m.getReturnType());
						else
							iAction.setMethod(m);
						iAction.setBean(iBean);

						Class<? extends FInboundValidator> validatorClass = faction.validator();
						if (!validatorClass.equals(FNullClass.class)) {
							if (!FInboundValidator.class.isAssignableFrom(validatorClass))
								throw new FValidatorClassException(iBean.getName(), iAction.getName(), validatorClass);
							else
								iAction.setValidatorClass(validatorClass);
						}

						//  Gestors d'excepcions de l'acció
						iAction.setExceptionHandlers(new HashMap<Class<? extends Throwable>, FExceptionHandler>());
						fhandlers = m.getAnnotation(FExceptionHandlers.class);
						if (fhandlers != null)
							for (int i=0; i<fhandlers.handlers().length; i++) {
								try {
									FExceptionHandler h = fhandlers.handlers()[i].newInstance();
									for (Class<? extends Throwable> ct : h.getAcceptedClasses())
										if (!iAction.getExceptionHandlers().containsKey(ct))
											iAction.getExceptionHandlers().put(ct, h);
										else
											log(
												"Atenció, més d'un gestor d'excepcions trobat per " +
												ct.getName() + " a l'acció " + iBean.getName() + "." + iAction.getName() +
												", prevaleix el primer en ordre.");
								} catch (Exception e) {
									throw new FInitExceptionHandlerException(iBean.getName(), iAction.getName(), i+1, e);
								}
							}
						
						//  Conversors de l'acció
						iAction.setConverters(new HashMap<Class, FInboundConverter>());
						fconverters = m.getAnnotation(FConverters.class);
						if (fconverters != null)
							for (int i=0; i<fconverters.converters().length; i++) {
								try {
									FInboundConverter c = fconverters.converters()[i].newInstance();
									if (!iAction.getConverters().containsKey(c.getConverterClass()))
										iAction.getConverters().put(c.getConverterClass(), c);
									else
										log(
											"Atenció, més d'un conversor trobat per " +
											c.getConverterClass().getName() + " a l'acció " + iBean.getName() + "." + iAction.getName() +
											", prevaleix el primer en ordre.");
								} catch (Exception e) {
									throw new FInitConverterException(iBean.getName(), iAction.getName(), i+1, e);
								}
							}
	
						//  Processar els paràmetres de l'acció.
						Annotation[][] paramsAnnotations = m.getParameterAnnotations();
						Class[] paramsClasses = m.getParameterTypes();
						FInstalledParam[] iActionParams = new FInstalledParam[paramsClasses.length];
						Type[] paramsGenericTypes = m.getGenericParameterTypes();
						for (int i=0; i < paramsAnnotations.length; i++) {
							if (paramsAnnotations[i].length<1)
								throw new FUnknownActionParamException(iBean.getName(), iAction.getName(), i+1);
	
							FInstalledParam iActionParam = null;
							for (int j = 0; j < paramsAnnotations[i].length; j++) {
								if (FParam.class.equals(paramsAnnotations[i][j].annotationType())) {
									FParam fparam = (FParam) paramsAnnotations[i][j];
									if (FConstants.PARAM_REQUEST.equals(fparam.type())) {
										if (!ServletRequest.class.isAssignableFrom(paramsClasses[i]))
											throw new FWrongActionParamTypeException(iBean.getName(), iAction.getName(), i + 1, ServletRequest.class, paramsClasses[i]);
										else {
											iActionParam = new FInstalledParam();
											iActionParam.setType(fparam.type());
											iActionParam.setParamClass(paramsClasses[i]);
											iActionParam.setParamGenericType(paramsGenericTypes[i]);
										}
									} else 
									if (FConstants.PARAM_REQUEST_PARAM.equals(fparam.type())) {
										iActionParam = new FInstalledParam();
										iActionParam.setType(fparam.type());
										iActionParam.setParamName(fparam.paramName());
										iActionParam.setParamClass(paramsClasses[i]);
										iActionParam.setParamGenericType(paramsGenericTypes[i]);
									} else 
									if (FConstants.PARAM_BEAN.equals(fparam.type())) {
										iActionParam = new FInstalledParam();
										iActionParam.setType(fparam.type());
										iActionParam.setBeanName(fparam.beanName());
										iActionParam.setParamClass(paramsClasses[i]);
										iActionParam.setParamGenericType(paramsGenericTypes[i]);
									} else
										throw new FUnknownActionParamException(iBean.getName(), iAction.getName(), i+1);
								}
							}
							if (iActionParam == null)
								throw new FUnknownActionParamException(iBean.getName(), iAction.getName(), i + 1);
							else
								iActionParams[i] = iActionParam;
						}
						iAction.setParams(iActionParams);
	
						if (iBean.getActions().containsKey(iAction.getName()))
							throw new FRepeatedActionException(iBean.getName(), iAction.getName());
						else {
							iBean.getActions().put(iAction.getName(), iAction);
							log(
								"Acció [" + iAction.getName() + "] instal·lada al contenidor [" + iBean.getName() + "]: " +
								iAction.getConverters().size() + " conversors, " + iAction.getParams().length
								+ " paràmetres.");
						}
					}
				}
				
				if (installedBeans.containsKey(iBean.getName()))
					throw new FRepeatedBeanException(iBean.getName(), installedBeans.get(iBean.getName()).getBeanClass(), iBean.getBeanClass());
				else {
					log(
						"Contenidor [" + iBean.getName() + "] instal·lat: " +
						iBean.getBeanClass() + ", àmbit " +
						iBean.getScope() + ", " +
						iBean.getConverters().size() + " conversors" + ", " +
						iBean.getActions().size() + " accions.");
					installedBeans.put(iBean.getName(), iBean);
				}
				
			}

			
			// Processar els demés components de la aplicació FFramework (conversors i gestors d'excepcions globals, directives FreeMarker per a vistes)
			
			//  El mapa de conversors globals només ha d'aparèixer una vegada a tota l'aplicació.
			Map<Class, FInboundConverter> globalConverters = getFrameworkDefaultConverters(); 
			Map<Class, FInboundConverter> userConverters = new HashMap<Class, FInboundConverter>(); 

			//  Trobar totes les classes marcades com a conversors globals.
			Set<Class<?>> converters = reflections.getTypesAnnotatedWith(FGlobalConverter.class);
			log("S'han trobat " + converters.size() + " candidats a conversors de dades globals.");
			for (Class<?> clazz : converters) {
				if (FInboundConverter.class.isAssignableFrom(clazz)) {
					// Acceptar només si implementa la interface FInboundConverter
					try {
						FInboundConverter ic = (FInboundConverter) clazz.newInstance();
						boolean existsConverter = false;
						for (FInboundConverter eic : userConverters.values()) {
							existsConverter = eic.getConverterClass().isAssignableFrom(ic.getConverterClass());
							if (existsConverter) {
								log("Més d'un conversor global dona suport per la classe " + ic.getConverterClass().getName() + ", s'utilitzarà el de la classe "+eic.getClass().getName());
								break;
							}
						}
						if (!existsConverter)
							userConverters.put(ic.getConverterClass(), ic);
					} catch (Exception ex) {
						log(
							"Excepció inicialitzant la classe de conversor " +  clazz.getName() +
							": " + ex.getClass().getName() + " (" + ex.getMessage() + "). S'ignora el conversor.");
					}
				}
				else
					log("La classe " + clazz.getName() + " no pot instal·larse com a conversor ja que no implementa la interfície " + FInboundConverter.class.getName() + ".");
			}
			globalConverters.putAll(userConverters);
			
			//  El mapa de gestors d'excepcions globals només ha d'aparèixer una vegada a tota l'aplicació.
			Map<Class<? extends Throwable>, FExceptionHandler> globalExceptionHandlers = new HashMap<Class<? extends Throwable>, FExceptionHandler>(); 

			//  Trobar totes les classes marcades com a gestors d'excepcions globals.
			Set<Class<?>> handlers = reflections.getTypesAnnotatedWith(FGlobalExceptionHandler.class);
			log("S'han trobat " + handlers.size() + " candidats a gestors d'excepcions globals.");
			for (Class<?> clazz : handlers) {
				if (FExceptionHandler.class.isAssignableFrom(clazz)) {
					// Acceptar només si implementa la interface FExceptionHandler
					try {
						FExceptionHandler h = (FExceptionHandler) clazz.newInstance();
						for (Class hClazz : h.getAcceptedClasses()) {
							boolean existsHandler = false;
							for (FExceptionHandler eh : globalExceptionHandlers.values()) {
								for (Class ehClazz : eh.getAcceptedClasses())
									existsHandler = existsHandler || (eh != h && ehClazz.isAssignableFrom(hClazz));
								if (existsHandler) {
									log("Més d'un gestor d'excepcions global dona suport per la classe " +  hClazz.getName() + ", s'utilitzarà el de la classe "+eh.getClass().getName());
									break;
								}
							}
							if (!existsHandler)
								globalExceptionHandlers.put(hClazz, h);
						}
					} catch (Exception ex) {
						log(
							"Excepció inicialitzant la classe de gestor d'excepcions " +  clazz.getName() +
							": " + ex.getClass().getName() + " (" + ex.getMessage() + "). S'ignora el gestor.");
					}
				}
				else
					log("La classe " + clazz.getName() + " no pot instal·larse com a gestor d'excepcions ja que no implementa la interfície " + FExceptionHandler.class.getName() + ".");
			}

			//  Trobar totes les classes marcades com a directives.
			Set<Class<?>> directives = reflections.getTypesAnnotatedWith(FDirective.class);
			log("S'han trobat " + directives.size() + " candidats a directives FreeMarker per a les vistes.");
			for (Class<?> clazz : directives) {
				if (TemplateDirectiveModel.class.isAssignableFrom(clazz)) {
					String directiveName = clazz.getAnnotation(FDirective.class).name();
					
					TemplateModel tm = freeMarkerCfg.getSharedVariable(directiveName);
					if (tm != null)
						log("Més d'una directiva FreeMarker amb el nom " + directiveName + ", s'utilitzarà la de la classe " + tm.getClass().getName() + ".");
					else
						try {
							freeMarkerCfg.setSharedVariable(directiveName, clazz.newInstance());
						} catch (Exception ex) {
							log(
									"Excepció inicialitzant la classe de directiva " +  clazz.getName() +
									": " + ex.getClass().getName() + " (" + ex.getMessage() + "). S'ignora la directiva.");
						}
				}
				else
					log("La classe " + clazz.getName() + " no pot instal·larse com a directiva ja que no implementa la interfície " + TemplateDirectiveModel.class.getName() + ".");
			}
			
			// Salvar els components de l'aplicació com a atributs del context del Servlet.
			getServletContext().setAttribute(ATTR_INSTALLED_BEANS, installedBeans);
			getServletContext().setAttribute(ATTR_GLOBAL_CONVERTERS, globalConverters);
			getServletContext().setAttribute(ATTR_GLOBAL_EXCEPTION_HANDLERS, globalExceptionHandlers);
			log(
				"Aplicació FFramework instal·lada correctament amb " + installedBeans.size() + " contenidors.");
		} catch (FException fe) {
			throw new ServletException(fe);
		}
	}
	
	/**
	 * Processa una petició ({@link javax.servlet.http.HttpServletRequest}) i la converteix en una crida a una acció del
	 * contenidor associat per tal de retornar un resultat a una vista. La petició es processa en els següents passos:
	 * <ol>
	 * <li>- S'extreu l'acció i el contenidor a partir del path de la petició (URI).</li>
	 * <li>- Es carrega al contenidor les dades rebudes en la petició.</li>
	 * <li>- Si es detecten errors en les dades rebudes, salta a l'últim pas.</li>
	 * <li>- S'executa el mètode de l'acció al contenidor per obtenir l'ID de la vista resultat.</li>
	 * <li>- Renderitza la plantilla indicada amb les dades de tots els contenidors.</li>
	 * </ol>
	 * 
	 *  @param req la petició HTTP
	 *  @param res la resposta HTTP
	 *  @throws IOException excepció que es llança en cas d'error de processament de la resposta
	 *  @throws ServletException excepció que es llança en cas d'error en tractar la petició
	 *  
	 *  @see HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
  @Override
  public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
  	try {
  		//Inicialització del resultat amb l'últim ID de vista utilitzat per la sessió (si n'hi ha un).
    	FRequestResult result = new FRequestResult(getLastView(req));
    	
    	//  Trobar la classe i els mètodes a executar de la petició.
    	FInstalledAction iAction = findFActionFromRequest(req);
    	log("Rebuda petició per a l'acció "+ iAction.getBean().getName() + "." + iAction.getName() + ".");
    	
    	//  Omplir els camps dels beans des dels paràmetres de la petició.
    	setRequestFields(result, req, iAction);
    	
    	//  Si no s'ha produit cap error en la conversió de les dades de la petició
    	if (!result.hasErrors()) {

      	//  Obtenir l'únic bean de la classe associada al mètode indicat
      	Object bean = findCurrentFBean(req, iAction.getBean());
      	
      	//  Objectes que es passaran com a paràmetres al mètode del bean representant
      	//   l'acció associada.
    		Object[] params = prepareActionParams(result, req, iAction);

      	//  Processar la validació de dades del contenidor (si escau)
      	if (iAction.getValidatorClass() != null)
          try {
          	//Executar el validador abans de continuar.
          	FInboundValidator validator = iAction.getValidatorClass().newInstance();
          	validator.validate(result, bean, params);
      			if (result.hasErrors()) {
      				log(
      					"S'han produït " + result.getErrorsCount() + " errors de validació de dades.");
          	  String errorView = validator.getErrorView();
          	  //Si troba una vista d'error definida la utilitza, sinó manté la que es trobi fins al moment (de sessió o d'acció).
          	  if (!FUtils.emptyString(errorView))
          	  	result.setViewID(errorView);
      			}
      		} catch (Exception e) {
      			throw new FExecuteValidatorException(iAction, e);
      		}
        
      	//  Processar l'acció del contenidor (si no hi ha errors)
        if (!result.hasErrors()) {
        	try {
          	//Executar l'acció abans de continuar.
        		result.setViewID((String)iAction.getMethod().invoke(bean, params));
        		result.setContentType(iAction.getContentType());
        		log(
        			"Acció executada, la vista responsable és [" +result.getViewID() +"].");
        	} catch (Exception ex) {
        		//L'excepció que ha llençat l'acció ve dins d'una InvocationTargetException.
        		Throwable e = ex instanceof InvocationTargetException ? ex.getCause() : ex;
        		try {
        			//Si hi ha definit un handler per la excepció llençada per l'acció la executa, sinó la propaga.
        			FExceptionHandler handler = getExceptionHandler(iAction, e.getClass());
        			if (handler == null)
        				throw new FExecuteActionException(iAction, e);
        			else {
        				String handlerViewID = handler.handle(e, bean, params);
        				if (FUtils.emptyString(handlerViewID)) {
        					log("Excepció capturada i posteriorment propagada.");
        					throw new FExecuteActionException(iAction, e);
        				}
        				else {
        					log("Excepció capturada, el gestor delega a la vista [" + handlerViewID + "].");
        					result.setViewID(handlerViewID);
        				}
        			}
        		} catch (FExecuteActionException fae) {
        			throw fae;
        		} catch (Throwable e2) {
        			if (e2.equals(e))
        				throw new FExecuteActionException(iAction, e2);
        			else
        				throw new FExceptionHandlerException(iAction, e, e2);
        		}
        	}
        	//Si la vista obtinguda és una redirecció acaba la execució (no hauria d'entrar mai aquí amb errors)
        	if (result.getViewID().startsWith("r:")) {
        		log("Redirecció detectada.");
        		handleRedirect(req, res, iAction.getBean(), result.getViewID());
        		return;
        	}
        }
    	}

    	//Explorar la vista associada al resultat final de la aplicació.
    	log("Preparació de la vista de resposta.");
    	
    	//  Obtenció de la plantilla a cridar.
    	Template freeMarkerTmpl = freeMarkerCfg.getTemplate(result.getViewID() + viewExtension);
    	
    	//  Construir l'objecte que enviarà als paràmetres de la vista i del o beans i errors associats.
    	Map viewParams = getAllCurrentFBeans(req);
    	if (result.hasErrors()) {
    		log("Afegint errors a les dades de la vista.");
    		Map errorParams = new HashMap();
    		errorParams.put(FConstants.VIEW_ERRORS_FIELDS_CONTAINER, result.getFieldErrors());
    		errorParams.put(FConstants.VIEW_ERRORS_VALIDATION_CONTAINER, result.getValidationErrors());
    		errorParams.put(FConstants.VIEW_ERRORS_COUNT, result.getErrorsCount());
    		viewParams.put(FConstants.VIEW_ERRORS_CONTAINER, errorParams);
    	}
    	
    	//  Generar la resposta final amb la plantilla processada amb els paràmetres representant els beans.
    	if (!FUtils.emptyString(result.getContentType()))
    		res.setContentType(result.getContentType());
    	Writer out = res.getWriter();
      try {
      	freeMarkerTmpl.process(viewParams, out);
			} catch (TemplateException ex) {
    		throw new FViewException(result.getViewID(), ex);
			}
      out.flush();

    	//Guardar a la sessió la última vista processada.
    	setLastView(req, result.getViewID());
  	
  	} catch (Exception e) {
  		processFrameworkException(e, req, res);
  	}
  }
  
  /**
   * Aquest mètode intenta establir el {@link FInstalledAction} que representa l'acció a executar i que es demana amb el path (URI) de la petició rebuda. 
   * 
   * @param req la petició rebuda
   * 
   * @return les dades de l'acció desitjada resultat de la petició.
   * 
   * @throws FException si no s'ha trobat la class o el mètode indicats
   */
  private FInstalledAction findFActionFromRequest(HttpServletRequest req) throws FException {
  	String beanName = null;
  	String actionName = null;
  	try {
  		String uri = req.getRequestURI();
  		String uriBeanAction = uri.substring(uri.lastIndexOf("/")+1);
  		beanName = uriBeanAction.substring(0, uriBeanAction.indexOf("."));
  		actionName = uriBeanAction.substring(uriBeanAction.indexOf(".")+1);
  	} catch (Exception e) {
  		throw new FParseUrlException(req.getRequestURI(), e);
  	}
  	
  	FInstalledBean bean = getInstalledBeans(req).get(beanName);
  	if (bean == null)
  		throw new FUnknownBeanException(beanName);
  	
  	FInstalledAction action = bean.getActions().get(actionName);
  	if (action == null)
  		throw new FUnknownActionException(actionName);
  	
  	return action;
  }
  
	/**
	 * Aquest mètode intenta obtenir (o crear si calgués) l'instància de la class del contenidor vigent
	 * segons l'àmbit definit per aquest. Quan no es pugui trobar s'intenta crear i inicialitzar una instància nova.
	 * 
	 * @param req la petició rebuda
	 * @param bean el contenidor instal·lat
	 */
	@SuppressWarnings("unchecked")
	private Object findCurrentFBean(HttpServletRequest req, FInstalledBean bean) throws FException {
		Object o = null;
		if (FConstants.BEAN_SCOPE_SESSION.equals(bean.getScope())) {
			//Cercar el valor a la sessió.
			Map<String, Object> map = (Map<String, Object>) req.getSession().getAttribute(ATTR_SESSION_BEANS);
      //Si no existeix el mapa de contenidors de la sessió el crea.
			if (map == null) {
      	map = new HashMap<String, Object>();
      	req.getSession().setAttribute(ATTR_SESSION_BEANS, map);
			}
			
			//Cercar el contenidor en el mapa de la sessió.
			o = map.get(bean.getName());
			//Si no s'ha trobat el crea i el guarda a la sessió.
			if (o == null) {
       	try {
       		o = bean.getBeanClass().newInstance();
          } catch (Exception e) {
          	throw new FInitBeanException(bean, e);
          }
          map.put(bean.getName(), o);
        }
		} else if (FConstants.BEAN_SCOPE_REQUEST.equals(bean.getScope())) {
			//Cercar el valor de la petició.
			Map<String, Object> map = (Map<String, Object>) req.getAttribute(ATTR_REQUEST_BEANS);
      //Si no existeix el mapa de contenidors de la petició el crea.
      if (map == null) {
      	map = new HashMap<String, Object>();
      	req.setAttribute(ATTR_REQUEST_BEANS, map);
        }
			
      //Cercar el contenidor en el mapa de la petició.
      o = map.get(bean.getName());
			//Si no s'ha trobat el crea i el guarda a la petició.
			if (o == null) {
       	try {
       		o = bean.getBeanClass().newInstance();
       	} catch (Exception e) {
       		throw new FInitBeanException(bean, e);
       	}
				map.put(bean.getName(), o);
      }
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	private Map<String, FInstalledBean> getInstalledBeans(HttpServletRequest req) {
		return (Map<String, FInstalledBean>) req.getServletContext().getAttribute(ATTR_INSTALLED_BEANS);
	}

  /**
   * Envia una redirecció a l'acció indicada per l'ID de vista (prefix "r:").
   * 
   * @param req
   * @param res
   * @param bean
   * @param viewID
   * @throws FException
   */
  private void handleRedirect(HttpServletRequest req, HttpServletResponse res, FInstalledBean bean, String viewID) throws FException {
    try {
      String action = viewID.substring(2);
      if (action.indexOf(".")<0)
      	action = bean.getName() + "." + action;
      String oldUri = req.getRequestURI();
      String newUri = oldUri.substring(0, oldUri.lastIndexOf("/") + 1) + action;
      log("Llençant redirecció a " + newUri + ".");
      res.sendRedirect(newUri);
    } catch (Exception e) {
      throw new FRedirectException(bean, viewID, e);
    }
  }

  private void setRequestFields(FRequestResult result, HttpServletRequest req, FInstalledAction iAction) throws FException {
    Enumeration<String> paramNames = req.getParameterNames();
    while (paramNames.hasMoreElements()) {
      String paramName = paramNames.nextElement();
      if (paramName.startsWith("f:")) {
        log("Found bean parameter " + paramName);
        String[] values = req.getParameterValues(paramName);
        String beanName = null;
        String fieldName = null;
        try {
        	beanName = paramName.substring(2, paramName.indexOf("."));
        	fieldName = paramName.substring(paramName.indexOf(".") + 1);
          } catch (Exception e) {
          	throw new FParseParamException(paramName, e);
          }
          
        FInstalledBean iBean = getInstalledBeans(req).get(beanName);
        if (iBean == null)
        	throw new FUnknownBeanException(beanName);
        Object bean = findCurrentFBean(req, iBean);
          
        try {
        	setField(bean, fieldName, values, iAction);
          } catch (FConverterException fce) {
          	result.addFieldError(paramName.substring(2), fce.getMessage());
          }
        }
      }
    }

  /**
   * Omple el camp del Bean indicat amb el valor facilitat.
   * 
   * @param obj
   * @param fieldName
   * @param values
   * @param iAction 
   * @throws FException
   */
  @SuppressWarnings("unchecked")
	private void setField(Object obj, String fieldName, String[] values, FInstalledAction iAction) throws FException {
    try {
      if (fieldName.indexOf(".")>0) {
        //Es solicita la modificació d'algún bean inclòs a la classe.
        String masterField = fieldName.substring(0, fieldName.indexOf("."));
        String slaveField = fieldName.substring(fieldName.indexOf(".")+1);
        Method getter = obj.getClass().getMethod("get" + FUtils.capitalize(masterField));
        Method setter = obj.getClass().getMethod("set" + FUtils.capitalize(masterField), getter.getReturnType());

        Object masterObj = getter.invoke(obj);
        if (masterObj == null) {
        	setter.invoke(obj, getter.getReturnType().newInstance());
        	masterObj = getter.invoke(obj);
        }
        
        setField(masterObj, slaveField, values, iAction);
      } else {
        //Es solicita la modificació del camp de la classe indicat pel nom.
        Method getter = obj.getClass().getMethod("get" + FUtils.capitalize(fieldName));
        Method setter = obj.getClass().getMethod("set" + FUtils.capitalize(fieldName), getter.getReturnType());
        setter.invoke(obj, convertField(getter.getReturnType(), getter.getGenericReturnType(), values, iAction));
      }
    } catch (Exception e) {
    	if (e instanceof FConverterException)
    		throw (FException) e;
    	else
    		throw new FProcessParamException(obj, fieldName, e);
    }
  }

  @SuppressWarnings("unchecked")
	private Object convertField(Class type, Type genericType, String[] values, FInstalledAction iAction) throws FException {
    if (values == null)
    	values = new String[0];

    if (type.isArray()) {
    	Object arr = Array.newInstance(type.getComponentType(), values.length);
    	FInboundConverter c = getConverter(iAction, type.getComponentType());
    	for (int i=0; i<values.length; i++) {
    		Array.set(arr, i, c.convert(new String[]{values[i]}));
    	}
      return arr;
    } else if (Collection.class.isAssignableFrom(type)) {
      Collection col = null;
      try {
    		col = initializeCollection(type);
      } catch (Exception e) {
    		throw new FException(e);
      }
      Class colClass = String.class;
      try {
      	colClass = (Class) ((ParameterizedType)genericType).getActualTypeArguments()[0];
      } catch (Exception e) {}
    	FInboundConverter c = getConverter(iAction, colClass);
    	for (String value : values)
    		col.add(c.convert(new String[]{value}));
      return col;
    } else {
    	return getConverter(iAction, type).convert(values);
    }
  }

  @SuppressWarnings("unchecked")
	private FInboundConverter getConverter(FInstalledAction iAction, Class clazz) {
  	//Cerca el conversor indicat primer al conversors específics de l'acció.
  	FInboundConverter c = iAction.getConverters().get(clazz);
  	//Si no se n'ha trobat cap el cerca entre els conversors del contenidor al que pertany.
  	if (c == null)
    	c = iAction.getBean().getConverters().get(clazz);
  	//Si no s'ha trobat cap el cerca entre els conversors globals de l'aplicació.
  	if (c == null) {
    	Map<Class, FInboundConverter> gc = (Map<Class, FInboundConverter>) getServletContext().getAttribute(ATTR_GLOBAL_CONVERTERS);
    	c = gc.get(clazz);
  	}
  	return c;
	}

  @SuppressWarnings("unchecked")
	private FExceptionHandler getExceptionHandler(FInstalledAction iAction, Class<? extends Throwable> clazz) {
  	//Cerca la especificació més específica primer a les acciones.
  	for (Class<? extends Throwable> tclass : iAction.getExceptionHandlers().keySet()) {
  		if (tclass.isAssignableFrom(clazz))
  			return iAction.getExceptionHandlers().get(tclass);
  	}
  	//Si no s'ha trobat cap el cerca entre els gestors del contenidor al que pertany.
  	for (Class<? extends Throwable> tclass : iAction.getBean().getExceptionHandlers().keySet()) {
  		if (tclass.isAssignableFrom(clazz))
  			return iAction.getBean().getExceptionHandlers().get(tclass);
  	}
  	//Si no s'ha trobat cap el cerca entre els gestors globals de l'aplicació.
  	Map<Class<? extends Throwable>, FExceptionHandler> globalEH = (Map<Class<? extends Throwable>, FExceptionHandler>) getServletContext().getAttribute(ATTR_GLOBAL_EXCEPTION_HANDLERS);
  	for (Class<? extends Throwable> tclass : globalEH.keySet()) {
  		if (tclass.isAssignableFrom(clazz))
  			return globalEH.get(tclass);
  	}
  	return null;
	}

	private Map<Class, FInboundConverter> getFrameworkDefaultConverters() {
  	Map<Class, FInboundConverter> defaultConverters = new HashMap<Class, FInboundConverter>();
  	defaultConverters.put(Boolean.class, new FDefaultBooleanConverter());
  	defaultConverters.put(Date.class, new FDefaultDateConverter());
  	defaultConverters.put(Double.class, new FDefaultDoubleConverter());
  	defaultConverters.put(Float.class, new FDefaultFloatConverter());
  	defaultConverters.put(Integer.class, new FDefaultIntegerConverter());
  	defaultConverters.put(Long.class, new FDefaultLongConverter());
  	defaultConverters.put(String.class, new FDefaultStringConverter());
  	defaultConverters.put(boolean.class, new FDefault_boolean_Converter());
  	defaultConverters.put(double.class, new FDefault_double_Converter());
  	defaultConverters.put(float.class, new FDefault_float_Converter());
  	defaultConverters.put(int.class, new FDefault_int_Converter());
  	defaultConverters.put(long.class, new FDefault_long_Converter());
    return defaultConverters;
  }

	private Map<String,Object> getAllCurrentFBeans(HttpServletRequest req) throws FException {
		Map<String, Object> map = new HashMap<String,Object>();
      Map<String,FInstalledBean> iBeans = (Map<String,FInstalledBean>) getServletContext().getAttribute(ATTR_INSTALLED_BEANS);
      for (FInstalledBean iBean : iBeans.values())
      	map.put(iBean.getName(), findCurrentFBean(req, iBean));
      return map;
	}

  /**
   * Crea una col·lecció buida per al tipus indicat; si és abstracte s'usa una implementació per defecte.
   * 
   * @param clazz
   * @return la col·lecció creada
   */
  @SuppressWarnings("unchecked")
  private Collection initializeCollection(Class clazz) throws InstantiationException, IllegalAccessException, FException {
    if (!Modifier.isAbstract(clazz.getModifiers()))
      return (Collection) clazz.newInstance();
    else if (List.class.isAssignableFrom(clazz))
      return new ArrayList();
    else if (Set.class.isAssignableFrom(clazz))
      return new HashSet();
    else if (Queue.class.isAssignableFrom(clazz))
      return new LinkedList();
    throw new FException("No initializer found for Collection Class " + clazz.getName());
  }

  @SuppressWarnings("unchecked")
	private Object[] prepareActionParams(FRequestResult result, HttpServletRequest req, FInstalledAction iAction) throws FException {
  	Object[] params = new Object[iAction.getParams().length];
    for (int i = 0; i < iAction.getParams().length; i++) {
      Object o = null;
      FInstalledParam iParam = iAction.getParams()[i];

      if (FConstants.PARAM_REQUEST.equals(iParam.getType()))
        o = req;
      else if (FConstants.PARAM_REQUEST_PARAM.equals(iParam.getType())) {
      	try {
        	o = convertField(iParam.getParamClass(), iParam.getParamGenericType(), req.getParameterValues(iParam.getParamName()), iAction);
        } catch (FException fe) {
        	result.addFieldError(iParam.getParamName(), fe.getMessage());
        }
      }
      else if (FConstants.PARAM_BEAN.equals(iParam.getType())) {
      	FInstalledBean iBean = getInstalledBeans(req).get(iParam.getBeanName());
      	Object bean = findCurrentFBean(req, iBean);
        if (iParam.getParamClass().isAssignableFrom(bean.getClass()))
        	o = bean;
        else 
  	    	throw new FWrongActionParamTypeException(iAction.getBean().getName(), iAction.getName(), i+1, iParam.getParamClass(), bean.getClass());
      }

      params[i] = o;
      }
		return params;
	}

  /**
   * Processa l'excepció rebuda i la converteix a HTML per enviar-la com a resposta HTTP.
   * Es mostren com a màxim les 10 primeres excepcions de la cadena de causes.
   * @param fe
   * @param req
   * @param res
   * @throws ServletException
   */
	private void processFrameworkException(Exception fe, HttpServletRequest req, HttpServletResponse res) throws ServletException {
		try {
			res.setContentType("text/html");
			PrintWriter wri = res.getWriter();
			wri.write("<html>");
			wri.write("<head><title>FFramework Exception</title></head>");
			wri.write("<body>");
			wri.write("<h1 style=\"color:red;\">Excepció a FFramework</h1>");
			wri.write("<p>S'ha produït una excepció durant el servei d'una petició amb el framework.</p>");
			int i=0;
			Throwable t = fe;
			
			while (i<10 && t != null) {
				wri.write("<p>");
    		wri.write(i==0?"Excepció:":"Causa anidada #"+i+":");
      	wri.write("</p>");
      	wri.write("<div style=\"background-color:#EEEEEE;border:1px solid #000;padding:10px;margin-top:10px;\">");
    		wri.write("<strong>"+escapeHtml(t.toString())+"</strong>"); 
    		for (StackTraceElement e : t.getStackTrace())
      		wri.write("<br />&nbsp;&nbsp;&nbsp;&nbsp;"+e.toString()); 
      	wri.write("</div>");
    		t = t.getCause();
    		i++;
    	}
    	wri.write("</body></html>");
		} catch (Exception e) {
			throw new ServletException(fe);
		}
  }

  /**
   * Escapa els caràcters especials d'HTML del text indicat.
   */
  private static String escapeHtml(String s) {
  	if (s == null)
  		return null;
  	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  private String getLastView(HttpServletRequest req) {
  	return (String)req.getSession().getAttribute(ATTR_LAST_VIEW);
  }

  private void setLastView(HttpServletRequest req, String view) {
  	req.getSession().setAttribute(ATTR_LAST_VIEW, view);
  }

  private void initDefaultFDirectives(Configuration cfg) {
  	cfg.setSharedVariable("FTextField", 	new TextFieldFDirective());
  	cfg.setSharedVariable("FSelectField", 	new SelectFieldFDirective());
  	cfg.setSharedVariable("FCheckboxField", new CheckboxFieldFDirective());
  	cfg.setSharedVariable("FFieldError", 	new FieldErrorFDirective());
  	cfg.setSharedVariable("FValidationErrors", new ValidationErrorsFDirective());
  	cfg.setSharedVariable("FErrorCount", 	new ErrorCountFDirective());
  	cfg.setSharedVariable("FTextOutput", 	new TextOutputFDirective());
  	cfg.setSharedVariable("FLoop", 			new LoopFDirective());
  }
  
}
